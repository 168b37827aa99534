package com.bratania.cubeminicad;

/** A text entity: its text is the entity's first string parameter. */
public interface CadText {

	String getParam0();
}
