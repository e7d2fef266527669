/*
 * An OkHttp request body that streams a file from disk and reports cumulative bytes written to a
 * listener after each chunk. The listener is called without a null check, so it must be non-null.
 */
package com.example.myapplication.base.net;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private final File file;
    private final String contentType;
    private final ProgressListener listener;
    private final long length;

    public interface ProgressListener {
        void transferred(long num, long totalSize);
    }

    public ProgressRequestBody(File file, String contentType,
                               ProgressListener listener) {
        super();
        this.file = file;
        this.contentType = contentType;
        this.listener = listener;
        // The size is read once here and passed to every listener call, while contentLength
        // re-reads the file each time it is called.
        length = contentLength();
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public MediaType contentType() {
        // MediaType.parse returns null for a malformed contentType string.
        return MediaType.parse(contentType);
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(file);
            long total = 0;
            // Reads up to 2048 bytes at a time into the sink's buffer and flushes after each read.
            // With full reads, a 5000-byte file reports 2048, 4096 and then 5000.
            for (long read; (read = source.read(sink.buffer(), 2048)) != -1; ) {
                total += read;
                sink.flush();
                listener.transferred(total, length);
            }
        } finally {
            // Only the file source is closed here, and any failure while closing is ignored; the
            // sink is left open for OkHttp.
            Util.closeQuietly(source);
        }
    }

}
