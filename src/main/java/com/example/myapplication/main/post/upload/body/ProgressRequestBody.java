package com.example.myapplication.main.post.upload.body;

import com.calnotra.commonlib.util.Logger;
import com.example.myapplication.main.post.upload.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 封装RequestBody，用于获取上传进度
 */
public class ProgressRequestBody extends RequestBody {
    /*原始请求体*/
    private final RequestBody body;
    /*上传进度监听*/
    private final ProgressListener listener;
    /*Sink——输出流*/
    private BufferedSink sink;
    
    public ProgressRequestBody(RequestBody body, ProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }
    
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long totalBytes = 0L;
            
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Bytes are passed on first, so progress counts only data already handed
                // downstream.
                super.write(source, byteCount);
                // 初始化totalBytes
                if (totalBytes == 0) {
                    // The total is read lazily on the first write. If it is 0 it is read again on
                    // each write. If it is -1, done stays false.
                    totalBytes = contentLength();
                }
                bytesWritten += byteCount;
                // 回调
                if (listener != null) {
                    // done is true only when the running count equals the total.
                    listener.onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
            
        };
    }
    
    /*内容大小*/
    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }
    
    /*MIME类型*/
    @Override
    public MediaType contentType() {
        return body.contentType();
    }
    
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try {
            // Each call wraps the sink it is given, so a resend writes the whole body and counts
            // its progress from zero.
            // 包装原始Sink
            this.sink = Okio.buffer(wrapSink(sink));
            // 将请求数据写入包装后的Sink
            body.writeTo(this.sink);
            // 刷新缓存
            this.sink.flush();
        } catch (Exception e) {
            // Failures are logged and rethrown, so the call that writes this body fails.
            Logger.debug("writeTo: " + e.getMessage());
            throw e;
        }
    }
}
