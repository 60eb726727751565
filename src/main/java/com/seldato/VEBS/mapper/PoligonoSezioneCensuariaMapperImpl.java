/*
 * Empty class registered as a Spring component implementing PoligonoSezioneCensuariaMapper.
 */
package com.seldato.VEBS.mapper;

import org.springframework.stereotype.Component;

@Component
public class PoligonoSezioneCensuariaMapperImpl implements PoligonoSezioneCensuariaMapper{}
