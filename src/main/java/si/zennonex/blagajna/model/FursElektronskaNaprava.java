/*
 * Serializable data holder whose fields are each bound to a column of one table through the
 * imported H5 annotations, except id, which carries none; Lombok's @Data supplies getters,
 * setters, equals, hashCode and toString over all fields.
 */
package si.zennonex.blagajna.model;

import H5.Column;
import H5.Table;

import java.io.Serializable;
import java.math.BigDecimal;

import lombok.Data;

@Table(name = "furs_elektronska_naprava")

@Data

public class FursElektronskaNaprava implements Serializable {

  /**
   * Fixed at 1, so serialized instances stay compatible across field changes unless this value is
   * raised.
   */
  private static final long serialVersionUID = 1L;

  //id
  private Integer id;

  @Column(name="oznaka")
  private String oznaka;

  @Column(name="vrsta_zaporedja")
  private Integer vrstaZaporedja;
  
  //poslovni prostor - poslovna enota
  @Column(name="fk_furs_posl_prostor_id")
  private Integer fkFursPoslProstorId;
      
  //status
  @Column(name="status")
  private Integer status;
  
  //Blagajna, namenjena za splet, so zasedene
  @Column(name="zasedena_za_splet")
  private Integer zasedenaZaSplet;
  
  @Column(name="fk_valu_terminal_id")
  private Integer fkValuTerminalId;

  @Column(name="fiscal_doc_sequence_start")
  private Integer fiscalDocSequenceStart;
  
  @Column(name="warehouse_id")
  private String warehouseID;
  
  @Column(name="last_proceeds_id")
  private Integer lastProceedsID;
  
  @Column(name="je_ugostiteljski_objekt")
  private Integer jeUgostiteljskiObjekt;
  
  /**
   * BigDecimal keeps the rate exact, with no binary floating-point rounding.
   */
  @Column(name="tax_rate_alcohol_bevarages")
  private BigDecimal taxRateAlcoholBevarages;
  
  @Column(name="tax_rate_non_alcohol_bevarages")
  private BigDecimal taxRateNonAlcoholBevarages;

  /**
   * Lombok's generated equals calls canEqual on the other object; declaring it here stops Lombok
   * from generating its own, so a subclass that adds fields must override both.
   */
  public boolean canEqual(Object o) {
    return o instanceof FursElektronskaNaprava;
  }

}
