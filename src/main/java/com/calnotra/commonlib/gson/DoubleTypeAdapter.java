/*
 * Gson adapter that reads a JSON number or string into a Double and turns JSON null or an empty
 * string into null; writing passes the Number straight to the JsonWriter.
 */
package com.calnotra.commonlib.gson;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 描述：Double null及空串转null
 */
public class DoubleTypeAdapter extends TypeAdapter<Number> {
    public DoubleTypeAdapter() {
    }

@Override
public Number read(JsonReader reader) throws IOException {
       // A null token has to be consumed with nextNull, because nextString rejects it.
       if(reader.peek()== JsonToken.NULL){
               reader.nextNull();
               return null;
               }
                try {String result = reader.nextString();
                if ("".equals(result)) {
                return null;
            }
                return Double.parseDouble(result);
            } catch(NumberFormatException e){
                // Unparseable text such as "abc" comes back as a Gson syntax error.
                throw new JsonSyntaxException(e);
            }
        }

        @Override
        public void write(JsonWriter writer, Number value) throws IOException {
               writer.value(value);
        }
        }
