// Stand-in for Config of the MobileFFmpeg library (com.arthenica, native, not run here): SKELETON-HEXT
package com.arthenica.mobileffmpeg;

public class Config {
}
