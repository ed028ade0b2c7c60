/*
 * Daily report data for Jackson output: the raw aggregations, cash journal and tax summary are
 * skipped, while text key-value lists and formatted totals are written.
 */
package si.zennonex.blagajna.ext;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import si.zennonex.bean.KeyValue;
import si.zennonex.blagajna.DdvDavek;
import si.zennonex.blagajna.model.DnevniZakljucek;
import si.zennonex.blagajna.model.PovzetekDavkov;

@Data
public class DnevnoPorociloVO {

	/**
	 * Starts true, so a new report counts as an X report until a caller sets it false.
	 */
	private boolean jeXPorocilo = true;
	
	@JsonIgnore
	 private List<ObracunAgregacija> poVrstiIdenta;
	
	@JsonIgnore
	private List<ObracunAgregacija> poVrstiPlacila;
	
	/**
	 * Starts empty, so a report built without aggregations writes an empty list, not null.
	 */
	private List<KeyValue<String, String>> agregacijaPoVrstiIdenta = new ArrayList<KeyValue<String, String>>();
	
	private List<KeyValue<String, String>> agregacijaPoVrstiPlacila = new ArrayList<KeyValue<String, String>>();
	
	private List<DdvDavek> ddvDavki;
	
	private String racunOd = "";
	
	private String racunDo = "";
	
	@JsonIgnore
	private IzmenaVO blagajniškiDnevnik;	
	
	private DnevniZakljucek dnevniZakljucek;
	
	@JsonIgnore
	private PovzetekDavkov povzetekDavkov;
	
	private List<KeyValue> blagajniškiZapisi;
	
	/**
	 * Holds a zero amount written as text with a decimal comma, not as a number.
	 */
	private String skupnaProdaja = "0,00";
	
	private String stTransakcij;
	
	private String popust = "0,00";
}
