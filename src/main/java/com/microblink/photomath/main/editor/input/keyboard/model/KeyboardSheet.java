package com.microblink.photomath.main.editor.input.keyboard.model;

/**
 * Enum with description of available keyboard sheets.
 */
public enum KeyboardSheet {
  /**
   * Part of KeyLocation equality, so the same column and row on two sheets are distinct locations.
   */
  PRIMARY_SHEET,
  CONTROL_SHEET,
  SECONDARY_SHEET,
  NONE_SHEET,
  ALPHABET_SHEET,
  SUBSCRIPT_SHEET
}
