/*
 * Legend entry: a group id with its label, unit, hex color string and whether it is a medicine.
 */
package com.meldaro.mrpillster.entities.common;

public class LegendItem {
  public int groupId;
  public String label;
  public boolean isMedicine;
  public String unit;
  public String colorHex;

  public LegendItem(int groupId, String label, boolean isMedicine, String unit, String hex) {
    this.groupId = groupId;
    this.label = label;
    this.isMedicine = isMedicine;
    this.unit = unit;
    this.colorHex = hex;
  }
}
