CREATE EXTENSION IF NOT EXISTS postgis;
CREATE EXTENSION IF NOT EXISTS pgcrypto;

CREATE TABLE IF NOT EXISTS utente (
    id serial PRIMARY KEY,
    nome varchar,
    cognome varchar,
    email varchar,
    password varchar,
    attivo boolean,
    ultimo_accesso timestamp,
    token_reset_password varchar,
    token_reset_scadenza timestamp,
    aggiornato timestamp
);

CREATE TABLE IF NOT EXISTS permesso (
    id serial PRIMARY KEY,
    utente_id integer REFERENCES utente (id) ON DELETE CASCADE,
    tipo_permesso varchar,
    data_concessione timestamp
);

CREATE TABLE IF NOT EXISTS area_verde (
    id serial PRIMARY KEY,
    nome varchar
);

CREATE TABLE IF NOT EXISTS area_blu (
    id serial PRIMARY KEY,
    nome varchar
);

CREATE TABLE IF NOT EXISTS ingresso (
    id serial PRIMARY KEY,
    nome varchar,
    geom geometry(Point, 3857),
    area_verde_id integer REFERENCES area_verde (id),
    area_blu_id integer REFERENCES area_blu (id),
    data date,
    data_modifica date,
    tipo1 varchar,
    tipo2 varchar,
    tipo3 varchar
);

CREATE TABLE IF NOT EXISTS poligono_comune (
    id serial PRIMARY KEY,
    comune varchar,
    geom geometry(Polygon, 3857)
);

CREATE TABLE IF NOT EXISTS poligono_popolazione (
    id serial PRIMARY KEY,
    geom geometry(Polygon, 3857),
    pop integer
);

CREATE TABLE IF NOT EXISTS sezione_censuaria (
    id serial PRIMARY KEY,
    geom geometry(Polygon, 3857),
    cod_reg integer,
    pro_com integer,
    sez21 integer,
    cod_tipo_s integer,
    tipo_loc integer,
    pop21 integer,
    fam21 integer,
    abi21 integer,
    edi21 integer,
    shape_leng double precision,
    shape_area double precision,
    data date
);

CREATE OR REPLACE VIEW poligono_sezione_censuaria AS
    SELECT sez21 AS sez, pro_com, pop21 AS pop FROM sezione_censuaria;

CREATE TABLE IF NOT EXISTS matrice_distanze (
    id serial PRIMARY KEY,
    id_edificio integer,
    id_ingresso integer,
    distanza_car double precision,
    tempo_car double precision,
    distanza_foot double precision,
    tempo_foot double precision,
    distanza_bus double precision,
    tempo_bus double precision,
    distanza_bike double precision,
    tempo_bike double precision,
    data date
);
