/*
 * Adds nothing; fault and Result parsing come from ServerResponse.
 */
package com.o2.json.services;

public class UploadDocumentResponse extends ServerResponse{

}
