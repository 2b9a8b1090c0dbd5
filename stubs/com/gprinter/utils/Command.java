// Stand-in for the GP printer SDK's printer command languages; only TSC is used.
package com.gprinter.utils;

public enum Command {
  TSC
}
