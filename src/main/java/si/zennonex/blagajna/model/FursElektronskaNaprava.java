package si.zennonex.blagajna.model;

import H5.a_2;
import H5.c_2;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@c_2(name = "furs_elektronska_naprava")

@Data

public class FursElektronskaNaprava implements Serializable {

  /**
   * A fixed value keeps earlier serialized instances readable after compatible field changes.
   */
  private static final long serialVersionUID = 1L;

  //id
  private Integer id;

  @a_2(name="oznaka")
  private String oznaka;

  @a_2(name="vrsta_zaporedja")
  private Integer vrstaZaporedja;
  
  //poslovni prostor - poslovna enota
  @a_2(name="fk_furs_posl_prostor_id")
  private Integer fkFursPoslProstorId;
      
  //status
  @a_2(name="status")
  private Integer status;
  
  //Blagajna, namenjena za splet, so zasedene
  @a_2(name="zasedena_za_splet")
  private Integer zasedenaZaSplet;
  
  @a_2(name="fk_valu_terminal_id")
  private Integer fkValuTerminalId;

  @a_2(name="fiscal_doc_sequence_start")
  private Integer fiscalDocSequenceStart;
  
  @a_2(name="warehouse_id")
  private String warehouseID;
  
  @a_2(name="last_proceeds_id")
  private Integer lastProceedsID;
  
  @a_2(name="je_ugostiteljski_objekt")
  private Integer jeUgostiteljskiObjekt;
  
  @a_2(name="tax_rate_alcohol_bevarages")
  private BigDecimal taxRateAlcoholBevarages;
  
  @a_2(name="tax_rate_non_alcohol_bevarages")
  private BigDecimal taxRateNonAlcoholBevarages;

  /**
   * Lombok's generated equals calls other.canEqual(this), so an instance can equal only a
   * FursElektronskaNaprava or subclass; a subclass adding fields must override this to keep equals
   * symmetric.
   */
  public boolean canEqual(Object o) {
    return o instanceof FursElektronskaNaprava;
  }

}
