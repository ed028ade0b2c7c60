-- The register's database: one table per stored model class (its H5.Table and H5.Column names;
-- java.util.Date as epoch milliseconds, Timestamp and Time as text, BigDecimal as a real) and the
-- tables the DAOs use by SQL alone.

-- Banka
CREATE TABLE banka (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  bancna_oznaka TEXT,
  bic_koda TEXT
);

-- BlgDokument
CREATE TABLE blg_dokument (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  date_kre TEXT,
  datum_dokumenta INTEGER,
  fk_skladisce_id INTEGER,
  fk_stranka_id INTEGER,
  opomba TEXT,
  popust REAL,
  popust_vrednost REAL,
  ref_dokument TEXT,
  ref_dokument_datum INTEGER,
  sif_vrsta_blg_dokumenta_id INTEGER,
  status INTEGER,
  stevilka_dokumenta TEXT,
  user_kre INTEGER,
  vrednost REAL
);

-- BlgDokumentPostavka
CREATE TABLE blg_dokument_postavka (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  cena_brez_ddv REAL,
  ddv_nabavni REAL,
  ddv_nabavni_vrednost REAL,
  fk_blg_dokument_id INTEGER,
  fk_ident_id INTEGER,
  kolicina REAL,
  marza REAL,
  marza_vrednost REAL,
  nabavna_cena REAL,
  nabavna_vrednost REAL,
  opomba TEXT,
  prodajna_cena_brez_ddv REAL,
  prodajna_cena_z_ddv REAL,
  rabat REAL,
  rabat_vrednost REAL,
  status_postavke INTEGER,
  vrednost_brez_ddv REAL
);

-- BlgKategorija
CREATE TABLE blg_kategorija (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  naziv TEXT,
  status_blg INTEGER,
  parent_id INTEGER,
  sort_order INTEGER,
  color_id INTEGER
);

-- CardTransaction
CREATE TABLE card_transaction (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_racun_id INTEGER,
  merchant_code TEXT,
  transaction_code TEXT,
  transaction_id TEXT,
  card_type TEXT,
  card_digits TEXT,
  terminal_type TEXT,
  terminal_response TEXT,
  tip_amount REAL
);

-- Cert
CREATE TABLE cert (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  data BLOB,
  password TEXT,
  status INTEGER,
  tip INTEGER,
  alias TEXT,
  cert_subject_name TEXT,
  cert_issuer_name TEXT,
  cert_serial TEXT,
  test_cert INTEGER
);

-- DavcniTekst
CREATE TABLE davcni_tekst (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  naziv TEXT,
  opis TEXT,
  je_privzeti INTEGER,
  aktiven INTEGER
);

-- DdvKategorija
CREATE TABLE ddv_kategorija (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  ddv_odstotek REAL,
  ddv_oznaka TEXT,
  vat_rate_id INTEGER,
  vat_transaction_type_id INTEGER,
  opis TEXT,
  velja_do INTEGER,
  velja_od INTEGER
);

-- DelnoPlacilo
CREATE TABLE delno_placilo (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_vrsta_placila_id INTEGER,
  znesek REAL,
  opomba TEXT,
  fk_racun_id INTEGER,
  odstotek REAL,
  status_placila INTEGER,
  fk_card_transaction_id INTEGER,
  method_of_payment TEXT,
  gotovina_prejeta REAL,
  gotovina_vrnjena REAL
);

-- DnevneIzmene
CREATE TABLE dnevne_izmene (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  datum INTEGER,
  fk_furs_elek_naprava_id INTEGER,
  koncni_znesek REAL,
  konec_ts TEXT,
  konec_user_id INTEGER,
  razlika REAL,
  seq INTEGER,
  zacetek_ts TEXT,
  zacetek_user_id INTEGER,
  zacetni_znesek REAL,
  fk_dnevni_zakljucek_id INTEGER,
  gotovina REAL,
  vrnjeno REAL,
  izplacila REAL,
  vplacila REAL,
  depozit REAL,
  nakup REAL,
  pricakovano REAL,
  client_id INTEGER,
  server_id INTEGER,
  tip_izmene INTEGER,
  pricakovano_input_type INTEGER
);

-- DnevniZakljucek
CREATE TABLE dnevni_zakljucek (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  client_id INTEGER,
  datum INTEGER,
  fk_furs_elek_naprava_id INTEGER,
  racun_do TEXT,
  racun_od TEXT,
  server_id INTEGER,
  znesek_prodaje REAL,
  user_kre INTEGER,
  date_kre TEXT,
  sum_gotovina REAL,
  sum_ttr REAL,
  sum_kartica REAL,
  sum_artikel REAL,
  sum_storitev REAL,
  sum_hrana REAL,
  sum_cigareti REAL,
  sum_delo REAL,
  koncno_stanje_blagajne REAL,
  stevilo_transakcij INTEGER,
  popust REAL,
  zacetno_stanje_blagajne REAL,
  konec_ts TEXT,
  konec_user_id INTEGER
);

-- Dobavitelj
CREATE TABLE dobavitelj (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  nacin_nabave TEXT,
  nacin_poslovanja TEXT,
  dogovorjeni_rabat REAL,
  nacin_izracuna_cene TEXT,
  valuta_koda TEXT,
  ean_koda TEXT
);

-- FursElektronskaNaprava
CREATE TABLE furs_elektronska_naprava (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  oznaka TEXT,
  vrsta_zaporedja INTEGER,
  fk_furs_posl_prostor_id INTEGER,
  status INTEGER,
  zasedena_za_splet INTEGER,
  fk_valu_terminal_id INTEGER,
  fiscal_doc_sequence_start INTEGER,
  warehouse_id TEXT,
  last_proceeds_id INTEGER,
  je_ugostiteljski_objekt INTEGER,
  tax_rate_alcohol_bevarages REAL,
  tax_rate_non_alcohol_bevarages REAL
);

-- FursPoslovniProstor
CREATE TABLE furs_poslovni_prostor (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  oznaka TEXT,
  je_mobilni INTEGER,
  naslov_ulica TEXT,
  naslov_hs TEXT,
  naslov_hsd TEXT,
  naslov_naselje TEXT,
  naslov_posta TEXT,
  naslov_postna_st TEXT,
  velja_do INTEGER,
  velja_od INTEGER,
  je_zaprt INTEGER,
  st_katasterske_obcine INTEGER,
  st_stavbe INTEGER,
  st_dela_stavbe INTEGER,
  tip_premicnega_prostora TEXT,
  date_kre TEXT,
  user_kre INTEGER,
  furs_test_status INTEGER,
  furs_status INTEGER
);

-- GotovinaDogodek
CREATE TABLE gotovina_dogodek (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_dnevne_izmene_id INTEGER,
  fk_sif_vrsta_gotovina_dog INTEGER,
  znesek REAL,
  opomba TEXT,
  date_kre TEXT,
  user_kre INTEGER
);

-- Ident
CREATE TABLE ident (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  bar_koda TEXT,
  date_kre TEXT,
  faktor_enote REAL,
  marza REAL,
  dovoli_spremembo_cene INTEGER,
  fk_blg_kategorija_id INTEGER,
  fk_ddv_kategorija_id INTEGER,
  fk_vhodni_ddv_id INTEGER,
  fk_sif_enota_mere_id INTEGER,
  fk_sif_status_blg_id INTEGER,
  fk_sif_vrsta_cene_id INTEGER,
  fk_vodenje_zaloge_id INTEGER,
  fk_vrsta_identa_id INTEGER,
  color_id INTEGER,
  ime TEXT,
  dodaten_opis TEXT,
  je_modularen INTEGER,
  sort_order INTEGER,
  sort_x INTEGER,
  sort_y INTEGER,
  sifra TEXT,
  user_kre INTEGER,
  vat_rate_id INTEGER,
  vat_transaction_type_id INTEGER,
  button_text TEXT,
  return_fee_for_packaging REAL,
  is_consumption_tax_charged INTEGER,
  is_alcohol_beverage INTEGER,
  classification_code TEXT,
  name_internal TEXT,
  brand TEXT,
  unit_of_measure_code INTEGER,
  unit_of_measure TEXT,
  tracked_by_sn INTEGER,
  tracked_by_lot INTEGER,
  currency TEXT,
  can_change_description INTEGER,
  track_stock INTEGER
);

-- IdentCena
CREATE TABLE ident_cena (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_ident_id INTEGER,
  fk_popust_id INTEGER,
  aktiven INTEGER,
  velja_od INTEGER,
  sif_tip_cene_id INTEGER,
  velja_do INTEGER,
  cena_brez_ddv REAL,
  cena REAL,
  cas_od TEXT,
  cas_do TEXT,
  se_ponavlja INTEGER,
  pon INTEGER,
  tor INTEGER,
  sre INTEGER,
  cet INTEGER,
  pet INTEGER,
  sob INTEGER,
  ned INTEGER,
  date_kre TEXT,
  user_kre INTEGER
);

-- IdentModularni
CREATE TABLE ident_modularni (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_ident_id INTEGER,
  fk_ident_modularni_id INTEGER,
  faktor_enote REAL
);

-- Konsignator
CREATE TABLE konsignator (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  rabat REAL
);

-- KonsignatorIdent
CREATE TABLE konsignator_ident (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  rabat REAL,
  fk_konsignator_id INTEGER,
  fk_ident_id INTEGER
);

-- Kontakt
CREATE TABLE kontakt (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  email TEXT,
  fax TEXT,
  fk_subjekt_id INTEGER,
  oseba TEXT,
  tel TEXT
);

-- Kupec
CREATE TABLE kupec (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  dogovorjeni_rabat REAL,
  max_rabat REAL,
  cenovni_razred TEXT,
  ean_koda TEXT,
  valuta_koda TEXT,
  nacin_prodaje TEXT,
  nacin_poslovanja TEXT,
  nacin_izracuna_cene TEXT
);

-- Naslov
CREATE TABLE naslov (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  ulica TEXT,
  kraj TEXT,
  fk_sif_posta_postna_st INTEGER,
  fk_sif_drzava_oznaka TEXT,
  user_kre INTEGER,
  date_kre TEXT,
  eu_postna_st TEXT,
  eu_posta TEXT
);

-- Nastavitve
CREATE TABLE nastavitve (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  obracunska_ura INTEGER,
  ddv_zavezanec INTEGER,
  st_decimalk_neto_cena INTEGER,
  st_decimalk_za_racunanje INTEGER,
  format_zap_st_racuna INTEGER,
  pod_naziv TEXT,
  pod_naslov TEXT,
  pod_posta TEXT,
  pod_tel TEXT,
  pod_faks TEXT,
  pod_trr TEXT,
  pod_ds TEXT,
  pod_ms TEXT,
  paket INTEGER,
  a4_logo BLOB,
  pos_logo BLOB,
  pod_zig BLOB,
  pos_glava TEXT,
  pos_noga TEXT,
  pe_info TEXT,
  prms_dovoli_storno INTEGER,
  prms_dovoli_pogled_x INTEGER,
  verzija TEXT,
  gotovina_max_znesek REAL,
  gotovina_max_podjetje REAL,
  max_invoice_discount_percentage REAL,
  st_dni_rok_placila_trr INTEGER,
  is_cash_based_vat INTEGER,
  multiple_cash_register_devices_in_use INTEGER,
  business_premise_name TEXT,
  is_default_business_premise INTEGER,
  business_premise_street_address TEXT,
  business_premise_postal_code_and_city TEXT
);

-- NogaRacuna
CREATE TABLE noga_racuna (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  naziv TEXT,
  opis TEXT,
  aktiven INTEGER,
  je_privzeti INTEGER
);

-- Omizje
CREATE TABLE omizje (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  sort_order INTEGER,
  naziv TEXT,
  min INTEGER,
  max INTEGER,
  color TEXT
);

-- OrderSequence
CREATE TABLE order_sequence (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  sequence TEXT
);

-- OrderTable
CREATE TABLE order_table (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  location_code TEXT,
  location_description TEXT,
  location_color TEXT
);

-- Popust
CREATE TABLE popust (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  naziv TEXT,
  vrsta_popusta INTEGER,
  vrednost REAL,
  prikazi_na_racunu INTEGER,
  je_odprt INTEGER,
  je_vodja INTEGER,
  vrsta_uporabe INTEGER
);

-- PostavkaRacuna
CREATE TABLE postavka_racuna (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  cena REAL,
  ddv_odstotek REAL,
  ddv_osnova REAL,
  ddv_znesek REAL,
  em TEXT,
  fk_ident_id INTEGER,
  fk_narocnik_id INTEGER,
  fk_prejemnik_id INTEGER,
  status INTEGER,
  fk_racun_id INTEGER,
  kolicina REAL,
  koncni_znesek REAL,
  obdobje TEXT,
  dodaten_opis TEXT,
  ident_opis TEXT,
  popust_odstotek REAL,
  popust_znesek REAL,
  sifra TEXT,
  stevilka_vrstice INTEGER,
  cena_s_popustom REAL,
  fk_popust_id INTEGER,
  ref_dokument TEXT,
  ref_dokument_datum TEXT,
  vat_rate_id INTEGER,
  vat_transaction_type_id INTEGER,
  net_price REAL,
  return_fee_for_packaging_price REAL,
  consumption_tax_rate REAL,
  consumption_tax_amount REAL,
  mpc_price REAL,
  consumption_tax_basic REAL,
  order_printed INTEGER,
  classification_code TEXT
);

-- PovzetekDavkov
CREATE TABLE povzetek_davkov (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  dokument_type INTEGER,
  dokument_id INTEGER,
  vat_rate_id INTEGER,
  vat_transaction_type_id INTEGER,
  ddv_odstotek REAL,
  osnova REAL,
  znesek REAL,
  tax_type INTEGER,
  fk_splosna_stopnja_id INTEGER,
  splosna_stopnja_osnova REAL,
  splosna_stopnja_znesek REAL,
  fk_znizana_stopnja_id INTEGER,
  znizana_stopnja_osnova REAL,
  znizana_stopnja_znesek REAL,
  fk_stopnja_nic_id INTEGER,
  fk_stopnja_nic_osnova REAL,
  neobdavceno_osnova REAL
);

-- QuickIdent
CREATE TABLE quick_ident (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  kolicina REAL,
  fk_blg_kategorija_id INTEGER,
  fk_ident_id INTEGER,
  color_id INTEGER,
  sort_order INTEGER,
  sort_x INTEGER,
  sort_y INTEGER,
  sifra TEXT,
  button_text TEXT
);

-- Racun
CREATE TABLE racun (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  date_kre TEXT,
  datum_racuna INTEGER,
  datum_storitve INTEGER,
  ddv REAL,
  fk_davcni_tekst_id INTEGER,
  fk_narocnik_id INTEGER,
  fk_noga_racuna_id INTEGER,
  fk_prejemnik_id INTEGER,
  fk_zakljucek_racuna_id INTEGER,
  fk_povzetek_davkov_id INTEGER,
  vrsta_placila INTEGER,
  fk_furs_el_naprava_id INTEGER,
  zaporedna_st INTEGER,
  status INTEGER,
  status_furs INTEGER,
  funkcija_racuna TEXT,
  client_id INTEGER,
  server_id INTEGER,
  glava_tekst TEXT,
  izravnava REAL,
  koda_namena TEXT,
  kraj_izdaje_racuna TEXT,
  nacin_placila TEXT,
  naslov_racuna TEXT,
  obdobje_racuna_do INTEGER,
  obdobje_racuna_od INTEGER,
  opis_obdobja TEXT,
  osnova_za_ddv REAL,
  predplacilo REAL,
  rok_placila INTEGER,
  stevilka_racuna TEXT,
  stevilka_sklica TEXT,
  stroskovno_mesto TEXT,
  superrabat_odstotek REAL,
  superrabat_vrednost REAL,
  user_kre INTEGER,
  valuta_zneska_racuna TEXT,
  vrednost_postavk_brez_popustov REAL,
  vrednost_postavk_s_popusti_in_ddv REAL,
  kopija_st INTEGER,
  vrsta_racuna INTEGER,
  vsota_popustov REAL,
  zamudne_obresti REAL,
  znesek_za_placilo REAL,
  zoi TEXT,
  eor TEXT,
  opomba TEXT,
  kratki_naslov TEXT,
  fk_popust_id INTEGER,
  calc_info INTEGER,
  fk_skladisce_id INTEGER,
  vat_outgoing_document_vat_clause TEXT,
  method_of_payment TEXT,
  operator_tax_id TEXT,
  fk_dnevna_izmena_id INTEGER,
  warehouse_id TEXT,
  fiscal_registration_ts TEXT,
  bank_account TEXT,
  fiscal_json TEXT,
  storno_reason TEXT,
  gotovina_prejeta REAL,
  gotovina_vrnjena REAL,
  fk_dnevni_zakljucek_id INTEGER,
  omizje TEXT,
  tip_amount REAL,
  order_table TEXT,
  order_number TEXT,
  order_timestamp TEXT,
  locked_at TEXT,
  locked_from TEXT,
  status_placila INTEGER,
  b2b_invoice INTEGER,
  b2b_status INTEGER
);

-- RacunTip
CREATE TABLE racun_tip (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_racun_id INTEGER,
  amount REAL,
  vrsta_placila INTEGER,
  method_of_payment TEXT,
  fiscal_registration_ts TEXT,
  operator_tax_id TEXT,
  server_id INTEGER,
  user_kre INTEGER,
  date_kre TEXT,
  fiscal_status INTEGER,
  fiscal_debug_info TEXT
);

-- ReferencniDokumentPostavke
CREATE TABLE referencni_dokument_postavke (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_postavka_racuna_id INTEGER,
  vrsta_dokumenta TEXT,
  stevilka_dokumenta TEXT,
  datum_dokumenta TEXT
);

-- ReferencniDokumenti
CREATE TABLE referencni_dokumenti (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_racun_id INTEGER,
  stevilka_dokumenta TEXT,
  vrsta_dokumenta TEXT,
  datum_dokumenta TEXT
);

-- ServerOrder
CREATE TABLE server_order (
  order_number TEXT,
  order_table TEXT,
  order_timestamp TEXT,
  order_status TEXT,
  order_user INTEGER,
  cash_register_code TEXT,
  json_data TEXT,
  locked_at TEXT,
  locked_from TEXT
);

-- SifDrzava
CREATE TABLE sif_drzava (
  oznaka TEXT,
  opis TEXT
);

-- SifEnotaMere
CREATE TABLE sif_enota_mere (
  er_oznaka TEXT,
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  opis TEXT,
  oznaka TEXT
);

-- SifPosta
CREATE TABLE sif_posta (
  fk_sif_drzava_oznaka TEXT,
  naziv TEXT,
  postna_st INTEGER
);

-- SifVrstaDokumentaPostavke
CREATE TABLE sif_vrsta_dokumenta_postavke (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaKodeArtikla
CREATE TABLE sif_vrsta_kode_artikla (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaKodeArtiklaDodatna
CREATE TABLE sif_vrsta_kode_artikla_dodatna (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaKolicine
CREATE TABLE sif_vrsta_kolicine (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaKomunikacije
CREATE TABLE sif_vrsta_komunikacije (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaLokacije
CREATE TABLE sif_vrsta_lokacije (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaOdstotka
CREATE TABLE sif_vrsta_odstotka (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaOdstotkaPostavke
CREATE TABLE sif_vrsta_odstotka_postavke (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaPeriode
CREATE TABLE sif_vrsta_periode (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaPlacila
CREATE TABLE sif_vrsta_placila (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  opis TEXT,
  selector TEXT,
  description TEXT,
  is_for_credit_card_terminal INTEGER,
  status INTEGER,
  is_for_b2b_einvoice INTEGER
);

-- SifVrstaPodatkaArtikla
CREATE TABLE sif_vrsta_podatka_artikla (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaPodatkaPodjetja
CREATE TABLE sif_vrsta_podatka_podjetja (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaPogoja
CREATE TABLE sif_vrsta_pogoja (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaRacuna
CREATE TABLE sif_vrsta_racuna (
  id TEXT,
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaRoka
CREATE TABLE sif_vrsta_roka (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaZneska
CREATE TABLE sif_vrsta_zneska (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaZneskaDavka
CREATE TABLE sif_vrsta_zneska_davka (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaZneskaDavkaPostavke
CREATE TABLE sif_vrsta_zneska_davka_postavke (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaZneskaOdstotka
CREATE TABLE sif_vrsta_zneska_odstotka (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstaZneskaPostavke
CREATE TABLE sif_vrsta_zneska_postavke (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrstePartnerja
CREATE TABLE sif_vrste_partnerja (
  koda TEXT,
  opis_kode TEXT
);

-- SifVrsteValuteRacuna
CREATE TABLE sif_vrste_valute_racuna (
  koda TEXT,
  opis_kode TEXT
);

-- Skladisce
CREATE TABLE skladisce (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  vodima_zalogo TEXT,
  knjizenje_po_maloprodajni_ceni TEXT,
  nacin_vrednotenje_zaloge TEXT,
  negativna_zaloga TEXT
);

-- Subjekt
CREATE TABLE subjekt (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  davcna_stevilka TEXT,
  fk_dobavitelj_id INTEGER,
  fk_kupec_id INTEGER,
  fk_skladisce_id INTEGER,
  je_oddelek INTEGER,
  je_ddv_zavezanec INTEGER,
  je_kupec INTEGER,
  je_dobavitelj INTEGER,
  je_konsignator INTEGER,
  fk_konsignator_id INTEGER,
  je_banka INTEGER,
  je_skladisce INTEGER,
  oznaka_drzave TEXT,
  fk_naslov_id INTEGER,
  maticna_stevilka TEXT,
  naziv TEXT,
  sifra TEXT,
  date_kre TEXT,
  user_kre INTEGER,
  opomba TEXT
);

-- SubjektBanka
CREATE TABLE subjekt_banka (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_subjekt_id INTEGER,
  fk_banka_id INTEGER,
  banka_iban TEXT
);

-- TaxRate
CREATE TABLE tax_rate (
  vat_rate_id INTEGER,
  vat_transaction_type_id INTEGER,
  vat_transaction_type TEXT,
  description TEXT,
  vat_percentage REAL,
  fiscalization_string TEXT
);

-- Uporabnik
CREATE TABLE uporabnik (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  username TEXT,
  password TEXT,
  role TEXT,
  status INTEGER,
  user_kre INTEGER,
  date_kre TEXT,
  full_name TEXT,
  operator_is_foreign_operator INTEGER,
  naziv TEXT,
  davcna_stevilka TEXT,
  pin_koda TEXT,
  pin_manager TEXT,
  operator_language TEXT,
  je_spletni_uporabnik INTEGER
);

-- ValuPlacilo
CREATE TABLE valu_placilo (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  transaction_id INTEGER,
  transaction_status_id INTEGER,
  fk_racun_id INTEGER,
  fk_vrsta_placila_id INTEGER,
  terminal_id INTEGER,
  transaction_reference TEXT,
  token TEXT,
  znesek REAL
);

-- ValuTerminal
CREATE TABLE valu_terminal (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  terminal_id INTEGER,
  proxy_payment INTEGER,
  public_key BLOB,
  client_cert BLOB,
  cert_pass TEXT
);

-- Valuta
CREATE TABLE valuta (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  koda_valute TEXT,
  vrsta_valute_racuna TEXT
);

-- VrstaIdenta
CREATE TABLE vrsta_identa (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  opis TEXT,
  date_kre TEXT,
  user_kre INTEGER,
  oznaka TEXT
);

-- ZakljucekRacuna
CREATE TABLE zakljucek_racuna (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  naziv TEXT,
  opis TEXT,
  aktiven INTEGER,
  je_privzeti INTEGER
);

-- Zaloga
CREATE TABLE zaloga (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  fk_skladisce_id INTEGER,
  fk_ident_id INTEGER,
  kolicina REAL
);

-- InstancaBlagajne
CREATE TABLE instanca_blagajne (
  id INTEGER PRIMARY KEY AUTOINCREMENT,
  verzija TEXT,
  active_status INTEGER,
  fk_furs_elektronska_naprava_id INTEGER,
  ime_naprave TEXT,
  unique_signature TEXT,
  organization_id TEXT,
  activation_key TEXT,
  device_id TEXT,
  last_sync_date INTEGER,
  backend_host TEXT,
  backend_context TEXT
);

-- Tables used by SQL alone
CREATE TABLE sif_vrsta_gotovina_dogodek (
  id INTEGER PRIMARY KEY,
  opis TEXT
);

CREATE TABLE racun_next_seq (
  year INTEGER PRIMARY KEY,
  last_seq INTEGER,
  reset_timestamp TEXT
);

CREATE TABLE terminal_transaction (
  id INTEGER PRIMARY KEY,
  terminal_type TEXT,
  terminal_request TEXT,
  terminal_response TEXT,
  terminal_status TEXT,
  invoice_number TEXT,
  json_invoice TEXT,
  date_kre TEXT,
  user_kre INTEGER
);

CREATE TABLE cash_register_on_bu (
  id INTEGER PRIMARY KEY
);
