package com.o2.json.services;

/**
 * Reply to CreatePartner: only the fault fields of ServerResponse are read.
 */
public class CreatePartnerResponse extends ServerResponse
{
}
