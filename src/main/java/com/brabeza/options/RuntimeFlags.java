/*
 * Holds one package-wide static flag, halt, which starts false and is shared without
 * synchronization.
 */
package com.brabeza.options;

class RuntimeFlags {
  static boolean halt = false;
}
