/*
 * Identifies one key slot by column, row and sheet, and lazily fetches from KeyboardModel the key
 * codes placed there, the first counting as the default. Equality and hashing use only the three
 * coordinates, so the cache does not affect map or set lookups.
 */
package com.microblink.photomath.main.editor.input.keyboard.model;

import java.util.Arrays;

/**
 * Class used for precise key location description.
 */
public class KeyLocation {
  private KeyCode[] mKeyCodesCache;
  private KeyboardColumn mColumn;
  private KeyboardRow mRow;
  private KeyboardSheet mSheet;

  private KeyLocation(KeyboardColumn column,
      KeyboardRow row,
      KeyboardSheet sheet) {
    mColumn = column;
    mRow = row;
    mSheet = sheet;
  }

  public static KeyLocation create(KeyboardColumn column,
      KeyboardRow row,
      KeyboardSheet sheet) {
    return new KeyLocation(column, row, sheet);
  }

  public KeyCode getDefaultKeyCode() {
    return getKeyCodesCount() > 0 ? getKeyCodes()[0] : null;
  }

  public int getKeyCodesCount() {
    return getKeyCodes() == null ? 0 : getKeyCodes().length;
  }

  /**
   * Fetched on the first call and reused after that. If KeyboardModel returns null, the cache
   * stays null and the lookup repeats on each call; the count is then 0 and the default key code
   * is null.
   */
  public KeyCode[] getKeyCodes() {
    if (mKeyCodesCache == null) {
      mKeyCodesCache = KeyboardModel.getKeyCodesForLocation(this);
    }
    return mKeyCodesCache;
  }

  public KeyType getKeyType() {
    return KeyboardModel.getKeyLocationType(this);
  }

  @Override public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;

    KeyLocation that = (KeyLocation) o;

    return mColumn == that.mColumn && mRow == that.mRow && mSheet == that.mSheet;
  }

  @Override public int hashCode() {
    int result = mColumn != null ? mColumn.hashCode() : 0;
    result = 31 * result + (mRow != null ? mRow.hashCode() : 0);
    result = 31 * result + (mSheet != null ? mSheet.hashCode() : 0);
    return result;
  }

  /**
   * Prints the cache as null until getKeyCodes has run.
   */
  @Override public String toString() {
    return "KeyLocation{"
        + "mColumn="
        + mColumn
        + ", mRow="
        + mRow
        + ", mSheet="
        + mSheet
        + ", mKeyCodesCache="
        + Arrays.toString(mKeyCodesCache)
        + '}';
  }

  /**
   * Compares against ordinal indices, so FIRST is 0. A null column or row makes the index getter
   * throw NullPointerException.
   */
  public boolean equals(int columnIdx, int rowIdx, KeyboardSheet sheet) {
    return columnIdx == getColumnIdx() && rowIdx == getRowIdx() && sheet == mSheet;
  }

  public int getColumnIdx() {
    return mColumn.ordinal();
  }

  public int getRowIdx() {
    return mRow.ordinal();
  }

  public KeyboardSheet getSheet() {
    return mSheet;
  }

  /**
   * Unlike the three-argument form, this ignores the sheet, so the same slot on different sheets
   * matches.
   */
  public boolean equals(int columnIdx, int rowIdx) {
    return columnIdx == getColumnIdx() && rowIdx == getRowIdx();
  }
}
