// Stand-in for the GP printer SDK's connection kinds; only Bluetooth is used.
package com.gprinter.utils;

public enum ConnMethod {
  BLUETOOTH
}
