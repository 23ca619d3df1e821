/*
 * Adds no fields; fault and Result handling come from ServerResponse.
 */
package com.o2.json.services;

public class OpenContractResponse extends ServerResponse {

}
