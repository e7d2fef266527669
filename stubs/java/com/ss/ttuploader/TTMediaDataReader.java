// Stands in for the uploader SDK's TTMediaDataReader (a data source handed to the native uploader).
package com.ss.ttuploader;

public interface TTMediaDataReader {
}
