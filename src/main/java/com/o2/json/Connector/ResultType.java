/*
 * Names the result kinds a connector response can take: JSON object, boolean, JSON array or
 * unknown.
 */
package com.o2.json.Connector;

public enum ResultType {
	JSON_OBJECT,BOOLEAN_OBJECT,JSON_ARRAY,UNKNOWN
}
