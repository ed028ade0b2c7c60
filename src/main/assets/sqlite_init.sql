-- Code tables the register needs before the first sync; the sync brings the rest.

-- This installation (row 1); the sync and the registration fill in the rest. The database is
-- built in its latest form here, so it carries the last version the schema chain stamps.
INSERT INTO instanca_blagajne (id, verzija) VALUES (1, 'v1.9.5');

-- Payment types (VrstaPlacilaE and the types the v1.9.0 step adds)
INSERT INTO sif_vrsta_placila (id, opis, description, status) VALUES (1, 'Transakcijski račun', 'Transakcijski račun', 1);
INSERT INTO sif_vrsta_placila (id, opis, description, status) VALUES (2, 'Gotovina', 'Gotovina', 1);
INSERT INTO sif_vrsta_placila (id, opis, description, status) VALUES (10, 'Plačilo po povzetju', 'Plačilo po povzetju', 1);
INSERT INTO sif_vrsta_placila (id, opis, description, status) VALUES (12, 'Leanpay', 'Leanpay', 1);
INSERT INTO sif_vrsta_placila (id, opis, description, status, is_for_credit_card_terminal) VALUES (39, 'Plačilna kartica', 'Plačilna kartica', 1, 1);
INSERT INTO sif_vrsta_placila (id, opis, description, status, is_for_credit_card_terminal) VALUES (53, 'SumUp', 'SumUp', 1, 1);
INSERT INTO sif_vrsta_placila (id, opis, description, status) VALUES (122, 'Flik', 'Flik', 1);

-- Cash events (SifVrstaGotovinaDogE)
INSERT INTO sif_vrsta_gotovina_dogodek (id, opis) VALUES (1, 'Vplačila');
INSERT INTO sif_vrsta_gotovina_dogodek (id, opis) VALUES (10, 'Izplačila');
INSERT INTO sif_vrsta_gotovina_dogodek (id, opis) VALUES (11, 'Nakup');
INSERT INTO sif_vrsta_gotovina_dogodek (id, opis) VALUES (12, 'Depozit');
INSERT INTO sif_vrsta_gotovina_dogodek (id, opis) VALUES (13, 'Vrnjeno');

-- Countries
INSERT INTO sif_drzava (oznaka, opis) VALUES ('SI', 'Slovenija');
INSERT INTO sif_drzava (oznaka, opis) VALUES ('HR', 'Hrvaška');
