/*
 * Gson adapter that reads a JSON number or string into a Float, mapping JSON null and the empty
 * string to null; writing hands the Number to the JsonWriter unchanged.
 */
package com.calnotra.commonlib.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 描述：Float null转null
 */
public class FloatTypeAdapter extends TypeAdapter<Number> {
@Override
public Number read(JsonReader reader) throws IOException {
       if(reader.peek()== JsonToken.NULL){
               reader.nextNull();
               return null;
               }
                try {String result = reader.nextString();
                if ("".equals(result)) {
                return null;
            }
                // parseFloat rounds to float precision, and out-of-range text such as "1e40"
                // yields Infinity rather than an exception.
                return Float.parseFloat(result);
            } catch(NumberFormatException e){
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void write(JsonWriter writer, Number value) throws IOException {
               writer.value(value);
        }
        }
