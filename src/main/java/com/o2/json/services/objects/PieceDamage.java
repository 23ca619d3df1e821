package com.o2.json.services.objects;

import com.o2.json.Parser;
import com.o2.json.services.JSONBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Damage record for one Piece. The nested Piece starts non-null, so getJSON writes it unchecked.
 */
public class PieceDamage implements Parser,JSONBuilder {
	private String ID = "Id";
	private String PIECE = "Piece";
	private String NAME = "Name";
	
	private int id;
	private Piece piece = new Piece();
	private String name;
	
	@Override
	public String toString() {
		return this.getJSON().toString();
	}
	
	@Override
	public JSONObject getJSON(){
		JSONObject json = new JSONObject();
		try {
			json.put(this.ID,this.id);
			json.put(this.PIECE,this.piece.getJSON());
			// A null name drops the "Name" key from the output.
			json.put(this.NAME,this.name);
		} catch (JSONException e) {
			
			e.printStackTrace();
			json = new JSONObject();
		}
		return json;
	}
	
	@Override
	public void parse(String element) {
		try {
			JSONObject obj = new JSONObject(element);
			this.parse(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void parse(JSONObject element) {
		if( element!=null ) {
			// A missing or non-numeric "Id" becomes 0.
			this.id = element.optInt(this.ID);
			// The Piece is parsed into the existing instance only when present as an object.
			// Otherwise its earlier id and number stay.
			JSONObject piece = element.optJSONObject(this.PIECE);
			if( piece!=null ) {
				this.piece.parse(piece);
			}
			this.name = element.optString(this.NAME);
		}	
	}

	/**
	 * @return the Id
	 * Id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id is the Id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the Piece
	 * Piece
	 */
	public Piece getPiece() {
		return piece;
	}

	/**
	 * @param piece is the Piece to set
	 */
	public void setPiece(Piece piece) {
		this.piece = piece;
	}

	/**
	 * @return the Name
	 * Name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name is the Name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	
}
