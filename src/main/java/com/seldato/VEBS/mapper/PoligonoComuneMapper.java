/*
 * MapStruct mapper without mapping methods, exposed as a Spring bean.
 */
package com.seldato.VEBS.mapper;

import org.mapstruct.Mapper;

@Mapper(componentModel = "spring")
public interface PoligonoComuneMapper {}
