/*
 * Adds nothing; fault and Result parsing are inherited from ServerResponse.
 */
package com.o2.json.services;

public class PayMembershipResponse extends ServerResponse {
}
