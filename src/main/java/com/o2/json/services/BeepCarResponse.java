package com.o2.json.services;

/**
 * Reply to BeepCar, carrying only the fields inherited from ServerResponse.
 */
public class BeepCarResponse extends ServerResponse
{
}
