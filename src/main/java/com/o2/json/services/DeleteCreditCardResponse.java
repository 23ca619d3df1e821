package com.o2.json.services;

/**
 * Respuesta del servicio de borrado de una tarjeta de crédito.
 * 
 * 
 */
public class DeleteCreditCardResponse extends GetCreditCardListResponse {
	
}
