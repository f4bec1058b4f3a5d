package com.garlafen.common.third.uploadfile.bucket;

import com.garlafen.common.third.uploadfile.result.TUploadFileType;

import java.util.Locale;

/**
 * 枚举类+简单Mime:
 * 主要作用根据文件后缀名获取对应的Mime
 */

public enum TUploadFileMimeType {
    // fileType 注意格式参考：小写
    SUFFIX_ZIP("zip","application/zip"),
    /**
     * Lookup matches the quoted suffix string, not the constant name, and stops at the first match
     * in declaration order. Suffixes are stored without a leading dot, so an input of ".png" or a
     * whole file name such as "a.png" matches nothing and resolves to SUFFIX_UNKNOWN.
     */
    SUFFIX_ZAC("zac","application/x-zaurus-zac"),
    SUFFIX_Z("z","application/x-compress"),
    SUFFIX_YZ1("yz1","application/x-yz1"),
    SUFFIX_XYZ("xyz","chemical/x-pdb"),
    SUFFIX_XWD("xwd","image/x-xwindowdump"),
    SUFFIX_XUL("xul","text/xul"),
    SUFFIX_XSL("xsl","text/xml"),
    SUFFIX_XSIT("xsit","text/xml"),
    SUFFIX_XPM("xpm","image/x-xpixmap"),
    SUFFIX_XPI("xpi","application/x-xpinstall"),
    SUFFIX_XMZ("xmz","audio/x-mod"),
    SUFFIX_XML("xml","text/xml"),
    SUFFIX_XM("xm","audio/x-mod"),
    SUFFIX_XLW("xlw","application/vnd.ms-excel"),
    SUFFIX_XLT("xlt","application/vnd.ms-excel"),
    SUFFIX_XLSX("xlsx","application/vnd.ms-excel"),
    SUFFIX_XLS("xls","application/vnd.ms-excel"),
    SUFFIX_XLM("xlm","application/vnd.ms-excel"),
    SUFFIX_XLL("xll","application/x-excel"),
    SUFFIX_XLC("xlc","application/vnd.ms-excel"),
    SUFFIX_XLA("xla","application/vnd.ms-excel"),
    SUFFIX_XHTML("xhtml","application/xhtml+xml"),
    SUFFIX_XHTM("xhtm","application/xhtml+xml"),
    SUFFIX_XHT("xht","application/xhtml+xml"),
    SUFFIX_XDW("xdw","application/vnd.fujixerox.docuworks"),
    SUFFIX_XDMA("xdma","application/x-xdma"),
    SUFFIX_XDM("xdm","application/x-xdma"),
    SUFFIX_XBM("xbm","image/x-xbitmap"),
    SUFFIX_XAR("xar","application/vnd.xara"),
    /**
     * The stored suffix here contains a hyphen, so this constant is returned only for the exact
     * input "x-gzip" (in any letter case).
     */
    SUFFIX_XGZIP("x-gzip","application/x-gzip"),
    SUFFIX_WXL("wxl","application/x-wxl"),
    SUFFIX_WVX("wvx","video/x-ms-wvx"),
    SUFFIX_WV("wv","video/wavelet"),
    SUFFIX_WSC("wsc","application/vnd.wap.wmlscriptc"),
    SUFFIX_WS("ws","text/vnd.wap.wmlscript"),
    SUFFIX_WRZ("wrz","x-world/x-vrml"),
    SUFFIX_WRL("wrl","x-world/x-vrml"),
    SUFFIX_WRI("wri","application/x-mswrite"),
    SUFFIX_WPT("wpt","x-lml/x-gps"),
    SUFFIX_WPS("wps","application/vnd.ms-works"),
    SUFFIX_WPNG("wpng","image/x-up-wpng"),
    SUFFIX_WMZ("wmz","application/x-ms-wmz"),
    SUFFIX_WMX("wmx","video/x-ms-wmx"),
    SUFFIX_WMV("wmv","video/x-ms-wmv"),
    SUFFIX_WMLSCRIPT("wmlscript","text/vnd.wap.wmlscript"),
    SUFFIX_WMLSC("wmlsc","application/vnd.wap.wmlscriptc"),
    SUFFIX_WMLS("wmls","text/vnd.wap.wmlscript"),
    SUFFIX_WMLC("wmlc","application/vnd.wap.wmlc"),
    SUFFIX_WML("wml","text/vnd.wap.wml"),
    SUFFIX_WMF("wmf","application/x-msmetafile"),
    SUFFIX_WMD("wmd","application/x-ms-wmd"),
    SUFFIX_WMA("wma","audio/x-ms-wma"),
    SUFFIX_WM("wm","video/x-ms-wm"),
    SUFFIX_WIS("wis","application/x-InstallShield"),
    SUFFIX_WI("wi","image/wavelet"),
    SUFFIX_WEB("web","application/vnd.xara"),
    SUFFIX_WBMP("wbmp","image/vnd.wap.wbmp"),
    SUFFIX_WAX("wax","audio/x-ms-wax"),
    SUFFIX_WAV("wav","audio/x-wav"),
    SUFFIX_VTS("vts","workbook/formulaone"),
    SUFFIX_VRW("vrw","x-world/x-vream"),
    SUFFIX_VRT("vrt","x-world/x-vrt"),
    SUFFIX_VRML("vrml","x-world/x-vrml"),
    SUFFIX_VRE("vre","x-world/x-vream"),
    SUFFIX_VQL("vql","audio/x-twinvq"),
    SUFFIX_VQF("vqf","audio/x-twinvq"),
    SUFFIX_VQE("vqe","audio/x-twinvq-plugin"),
    SUFFIX_VOX("vox","audio/voxware"),
    SUFFIX_VMS("vms","application/x-dreamcast-vms"),
    SUFFIX_VMI("vmi","application/x-dreamcast-vms-info"),
    SUFFIX_VMF("vmf","application/vocaltec-media-file"),
    SUFFIX_VMD("vmd","application/vocaltec-media-desc"),
    SUFFIX_VIVO("vivo","video/vivo"),
    SUFFIX_VIV("viv","video/vivo"),
    SUFFIX_VIB("vib","audio/vib"),
    SUFFIX_VDO("vdo","video/vdo"),
    SUFFIX_VCF("vcf","text/x-vcard"),
    SUFFIX_VCD("vcd","application/x-cdlink"),
    SUFFIX_UUE("uue","application/x-uuencode"),
    SUFFIX_UU("uu","application/x-uuencode"),
    SUFFIX_USTAR("ustar","application/x-ustar"),
    /**
     * The suffix that matches this constant is "ult", whatever its name says; callers and lookups
     * depend on the string.
     */
    SUFFIX_URL("ult","audio/x-mod"),
    SUFFIX_TXT("txt","text/plain"),
    SUFFIX_TTZ("ttz","application/t-time"),
    SUFFIX_TTF("ttf","application/octet-stream"),
    SUFFIX_TSV("tsv","text/tab-separated-values"),
    SUFFIX_TSP("tsp","application/dsptype"),
    SUFFIX_TSI("tsi","audio/tsplayer"),
    SUFFIX_TRM("trm","application/x-msterminal"),
    SUFFIX_TRK("trk","x-lml/x-gps"),
    SUFFIX_TR("tr","application/x-troff"),
    SUFFIX_TOY("toy","image/toy"),
    SUFFIX_TOC("toc","application/toc"),
    SUFFIX_TKINED("tkined","application/x-tkined"),
    SUFFIX_TKI("tki","application/x-tkined"),
    SUFFIX_TIFF("tiff","image/tiff"),
    SUFFIX_TIF("tif","image/tiff"),
    SUFFIX_THM("thm","application/vnd.eri.thm"),
    SUFFIX_TGZ("tgz","application/x-tar"),
    SUFFIX_TEXINFO("texinfo","application/x-texinfo"),
    /**
     * The suffix that matches this constant is "texi", whatever its name says.
     */
    SUFFIX_TEZI("texi","application/x-texinfo"),
    SUFFIX_TEX("tex","application/x-tex"),
    SUFFIX_TCL("tcl","application/x-tcl"),
    SUFFIX_TBT("tbt","application/x-timbuktu"),
    SUFFIX_TBP("tbp","application/x-timbuktu"),
    SUFFIX_TAZ("taz","application/x-tar"),
    SUFFIX_TAR("tar","application/x-tar"),
    SUFFIX_TALK("talk","text/x-speech"),
    SUFFIX_TAD("tad","application/octet-stream"),
    SUFFIX_T("t","application/x-troff"),
    SUFFIX_SWFL("swfl","application/x-shockwave-flash"),
    SUFFIX_SWF("swf","application/x-shockwave-flash"),
    SUFFIX_SVR("svr","x-world/x-svr"),
    SUFFIX_SVH("svh","image/svh"),
    SUFFIX_SVG("svg","image/svg-xml"),
    SUFFIX_SVF("svf","image/vnd"),
    SUFFIX_SV4CRC("sv4crc","application/x-sv4crc"),
    SUFFIX_SV4CPIO("sv4cpio","application/x-sv4cpio"),
    SUFFIX_STM("stm","audio/x-mod"),
    SUFFIX_STK("stk","application/hyperstudio"),
    SUFFIX_SRC("src","application/x-wais-source"),
    SUFFIX_SPT("spt","application/x-spt"),
    SUFFIX_SPRITE("sprite","application/x-sprite"),
    SUFFIX_SPR("spr","application/x-sprite"),
    SUFFIX_SPL("spl","application/futuresplash"),
    SUFFIX_SPC("spc","text/x-speech"),
    SUFFIX_SND("snd","audio/basic"),
    SUFFIX_SMZ("smz","audio/x-smd"),
    SUFFIX_SMP("smp","application/studiom"),
    SUFFIX_SMIL("smil","application/smil"),
    SUFFIX_SMI("smi","application/smil"),
    SUFFIX_SMD("smd","audio/x-smd"),
    SUFFIX_SLC("slc","application/x-salsa"),
    SUFFIX_SKT("skt","application/x-Koan"),
    SUFFIX_SKP("skp","application/x-Koan"),
    SUFFIX_SKM("skm","application/x-Koan"),
    SUFFIX_SKD("skd","application/x-Koan"),
    SUFFIX_SIT("sit","application/x-stuffit"),
    SUFFIX_SIS("sis","application/vnd.symbian.install"),
    SUFFIX_SI9("si9","image/vnd.lgtwap.sis"),
    SUFFIX_SI7("si7","image/vnd.stiwap.sis"),
    SUFFIX_SI6("si6","image/si6"),
    SUFFIX_SHW("shw","application/presentations"),
    SUFFIX_SHTML("shtml","magnus-internal/parsed-html"),
    SUFFIX_SHAR("shar","application/x-shar"),
    SUFFIX_SH("sh","application/x-sh"),
    SUFFIX_SGML("sgml","text/x-sgml"),
    SUFFIX_SGM("sgm","text/x-sgml"),
    SUFFIX_SEA("sea","application/x-stuffit"),
    SUFFIX_SDF("sdf","application/e-score"),
    SUFFIX_SCD("scd","application/x-msschedule"),
    SUFFIX_SCA("sca","application/x-supercard"),
    SUFFIX_S3Z("s3z","audio/x-mod"),
    SUFFIX_S3M("s3m","audio/x-mod"),
    SUFFIX_RWC("rwc","application/x-rogerwilco"),
    SUFFIX_RV("rv","video/vnd.rn-realvideo"),
    SUFFIX_RTX("rtx","text/richtext"),
    SUFFIX_RTG("rtg","application/metastream"),
    SUFFIX_RTF("rtf","application/rtf"),
    SUFFIX_RTE("rte","x-lml/x-gps"),
    SUFFIX_RT("rt","text/vnd.rn-realtext"),
    SUFFIX_RPM("rpm","audio/x-pn-realaudio-plugin"),
    SUFFIX_RP("rp","image/vnd.rn-realpix"),
    SUFFIX_ROFF("roff","application/x-troff"),
    SUFFIX_RNX("rnx","application/vnd.rn-realplayer"),
    SUFFIX_RMVB("rmvb","audio/x-pn-realaudio"),
    SUFFIX_RMM("rmm","audio/x-pn-realaudio"),
    SUFFIX_RMF("rmf","audio/x-rmf"),
    SUFFIX_RM("rm","audio/x-pn-realaudio"),
    SUFFIX_RLF("rlf","application/x-richlink"),
    SUFFIX_RGB("rgb","image/x-rgb"),
    SUFFIX_RF("rf","image/vnd.rn-realflash"),
    SUFFIX_RDF("rdf","application/rdf+xml"),
    SUFFIX_RC("rc","text/plain"),
    SUFFIX_RAS("ras","image/x-cmu-raster"),
    SUFFIX_RAR("rar","application/x-rar-compressed"),
    SUFFIX_RAM("ram","audio/x-pn-realaudio"),
    SUFFIX_RA("ra","audio/x-pn-realaudio"),
    SUFFIX_R3T("r3t","text/vnd.rn-realtext3d"),
    SUFFIX_QTIF("qtif","image/x-quicktime"),
    SUFFIX_QTI("qti","image/x-quicktime"),
    SUFFIX_QT("qt","video/quicktime"),
    SUFFIX_QCP("qcp","audio/vnd.qcelp"),
    SUFFIX_PVX("pvx","video/x-pv-pvx"),
    SUFFIX_PUB("pub","application/x-mspublisher"),
    SUFFIX_PTLK("ptlk","application/listenup"),
    SUFFIX_PSD("psd","image/psd"),
    SUFFIX_PS("ps","application/postscript"),
    SUFFIX_PROXY("proxy","application/x-ns-proxy-autoconfig"),
    SUFFIX_PROP("prop","text/plain"),
    SUFFIX_PRC("prc","application/x-prc"),
    SUFFIX_PQI("pqi","application/cprplayer"),
    SUFFIX_PQF("pqf","application/x-cprplayer"),
    SUFFIX_PPT("ppt","application/vnd.ms-powerpoint"),
    SUFFIX_PPS("pps","application/vnd.ms-powerpoint"),
    SUFFIX_PPM("ppm","image/x-portable-pixmap"),
    SUFFIX_POT("pot","application/vnd.ms-powerpoint"),
    SUFFIX_PNZ("pnz","image/png"),
    SUFFIX_PNM("pnm","image/x-portable-anymap"),
    SUFFIX_PNG("png","image/png"),
    SUFFIX_PMD("pmd","application/x-pmd"),
    SUFFIX_PM("pm","application/x-perl"),
    SUFFIX_PICT("pict","image/x-pict"),
    SUFFIX_PGM("pgm","image/x-portable-graymap"),
    SUFFIX_PFR("pfr","application/font-tdpfr"),
    SUFFIX_PDF("pdf","application/pdf"),
    SUFFIX_PDB("pdb","chemical/x-pdb"),
    SUFFIX_PDA("pda","image/x-pda"),
    SUFFIX_PCX("pcx","image/x-pcx"),
    SUFFIX_PCD("pcd","image/x-photo-cd"),
    SUFFIX_PBM("pbm","image/x-portable-bitmap"),
    SUFFIX_PAN("pan","application/x-pan"),
    SUFFIX_PAE("pae","audio/x-epac"),
    SUFFIX_PAC("pac","audio/x-pac"),
    SUFFIX_OOM("oom","application/x-AtlasMate-Plugin"),
    SUFFIX_OGG("ogg","audio/ogg"),
    SUFFIX_ODA("oda","application/oda"),
    SUFFIX_NVA("nva","application/x-neva1"),
    SUFFIX_NSND("nsnd","audio/nsnd"),
    SUFFIX_NPX("npx","application/x-netfpx"),
    /**
     * A multi-part suffix like this matches only when the whole string "nokia-op-logo" is passed
     * as the suffix.
     */
    SUFFIX_NOKIAOPLOGO("nokia-op-logo","image/vnd.nok-oplogo-color"),
    SUFFIX_NMZ("nmz","application/x-scream"),
    SUFFIX_NIF("nif","application/x-nif"),
    SUFFIX_NDWN("ndwn","application/ndwn"),
    SUFFIX_NDB("ndb","x-lml/x-ndb"),
    SUFFIX_NC("nc","application/x-netcdf"),
    SUFFIX_NBMP("nbmp","image/nbmp"),
    SUFFIX_NAR("nar","application/zip"),
    SUFFIX_MZV("mzv","application/metastream"),
    SUFFIX_MTZ("mtz","application/metastream"),
    SUFFIX_MTX("mtx","application/metastream"),
    SUFFIX_MTS("mts","application/metastream"),
    SUFFIX_MS("ms","application/x-troff-ms"),
    SUFFIX_MRM("mrm","application/x-mrm"),
    SUFFIX_MRL("mrl","text/x-mrml"),
    SUFFIX_MSG("msg","application/vnd.ms-outlook"),
    SUFFIX_MPS("mps","application/x-mapserver"),
    SUFFIX_MPP("mpp","application/vnd.ms-project"),
    SUFFIX_MPN("mpn","application/vnd.mophun.application"),
    SUFFIX_MPGA("mpga","audio/mpeg"),
    SUFFIX_MPG4("mpg4","video/mp4"),
    SUFFIX_MPG("mpg","video/mpeg"),
    SUFFIX_MPEG("mpeg","video/mpeg"),
    SUFFIX_MPE("mpe","video/mpeg"),
    SUFFIX_MPC("mpc","application/vnd.mpohun.certificate"),
    SUFFIX_MP4("mp4","video/mp4"),
    SUFFIX_MP3("mp3","audio/x-mpeg"),
    SUFFIX_MP2("mp2","audio/x-mpeg"),
    SUFFIX_M4V("m4v","video/x-m4v"),
    SUFFIX_M4U("m4u","video/vnd.mpegurl"),
    SUFFIX_M4P("m4p","audio/mp4a-latm"),
    SUFFIX_M4B("m4b","audio/mp4a-latm"),
    SUFFIX_M4A("m4a","audio/mp4a-latm"),
    SUFFIX_MOVIE("movie","video/x-sgi-movie"),
    SUFFIX_MOV("mov","video/quicktime"),
    SUFFIX_MOP("mop","chemical/x-mopac-input"),
    SUFFIX_MOL("mol","chemical/x-mdl-molfile"),
    SUFFIX_MOF("mof","application/x-yumekara"),
    SUFFIX_MOD("mod","audio/x-mod"),
    SUFFIX_MOCHA("mocha","application/x-mocha"),
    SUFFIX_MOC("moc","application/x-mocha"),
    SUFFIX_MNY("mny","application/x-msmoney"),
    SUFFIX_MNG("mng","video/x-mng"),
    SUFFIX_MMF("mmf","application/x-skt-lbs"),
    SUFFIX_MIO("mio","audio/x-mio"),
    SUFFIX_MIL("mil","image/x-cals"),
    SUFFIX_MIF("mif","application/x-mif"),
    SUFFIX_MIDI("midi","audio/midi"),
    SUFFIX_MID("mid","audio/midi"),
    SUFFIX_MI("mi","application/x-mif"),
    SUFFIX_MEL("mel","text/x-vmel"),
    SUFFIX_ME("me","application/x-troff-me"),
    SUFFIX_MDZ("mdz","audio/x-mod"),
    SUFFIX_MDB("mdb","application/x-msaccess"),
    SUFFIX_MCT("mct","application/x-mascot"),
    SUFFIX_MBD("mbd","application/mbedlet"),
    SUFFIX_MAP("map","magnus-internal/imagemap"),
    SUFFIX_MAN("man","application/x-troff-man"),
    SUFFIX_MA5("ma5","audio/ma5"),
    SUFFIX_MA3("ma3","audio/ma3"),
    SUFFIX_MA2("ma2","audio/ma2"),
    SUFFIX_MA1("ma1","audio/ma1"),
    SUFFIX_M3URL("m3url","audio/x-mpegurl"),
    SUFFIX_M3U("m3u","audio/x-mpegurl"),
    SUFFIX_M15("m15","audio/x-mod"),
    SUFFIX_M14("m14","application/x-msmediaview"),
    SUFFIX_M13("m13","application/x-msmediaview"),
    SUFFIX_LZH("lzh","application/x-lzh"),
    SUFFIX_LSX("lsx","video/x-ms-asf"),
    SUFFIX_LSF("lsf","video/x-ms-asf"),
    SUFFIX_LOG("log","text/plain"),
    SUFFIX_LMLPACK("lmlpack","x-lml/x-lmlpack"),
    SUFFIX_LML("lml","x-lml/x-lml"),
    SUFFIX_LHA("lha","application/octet-stream"),
    SUFFIX_LGH("lgh","application/lgh"),
    SUFFIX_LCR("lcr","application/x-digitalloca"),
    SUFFIX_LCL("lcl","application/x-digitalloca"),
    SUFFIX_LCC("lcc","application/fastman"),
    SUFFIX_LATEX("latex","application/x-latex"),
    SUFFIX_LAK("lak","x-lml/x-lak"),
    SUFFIX_KJX("kjx","application/x-kjx"),
    SUFFIX_JWC("jwc","application/jwc"),
    SUFFIX_JS("js","application/x-javascript"),
    SUFFIX_JPZ("jpz","image/jpeg"),
    SUFFIX_JPG("jpg","image/jpeg"),
    SUFFIX_JPEG("jpeg","image/jpeg"),
    SUFFIX_JPE("jpe","image/jpeg"),
    SUFFIX_JNLP("jnlp","application/x-java-jnlp-file"),
    SUFFIX_JAVA("java","text/plain"),
    SUFFIX_JAR("jar","application/java-archive"),
    SUFFIX_JAM("jam","application/x-jam"),
    SUFFIX_JAD("jad","text/vnd.sun.j2me.app-descriptor"),
    SUFFIX_J2K("j2k","image/j2k"),
    SUFFIX_IVR("ivr","i-world/i-vrml"),
    SUFFIX_ITZ("itz","audio/x-mod"),
    SUFFIX_IT("it","audio/x-mod"),
    SUFFIX_IPX("ipx","application/x-ipix"),
    SUFFIX_IPS("ips","application/x-ipscript"),
    SUFFIX_INS("ins","application/x-NET-Install"),
    SUFFIX_IMY("imy","audio/melody"),
    SUFFIX_IFS("ifs","image/ifs"),
    SUFFIX_IFM("ifm","image/gif"),
    SUFFIX_IEF("ief","image/ief"),
    SUFFIX_ICO("ico","application/octet-stream"),
    SUFFIX_ICE("ice","x-conference/x-cooltalk"),
    SUFFIX_HTS("hts","text/html"),
    SUFFIX_HTML("html","text/html"),
    SUFFIX_HTM("htm","text/html"),
    SUFFIX_HQX("hqx","application/mac-binhex40"),
    SUFFIX_HLP("hlp","application/winhlp"),
    SUFFIX_HDML("hdml","text/x-hdml"),
    SUFFIX_HDM("hdm","text/x-hdml"),
    SUFFIX_HDF("hdf","application/x-hdf"),
    SUFFIX_H("h","text/plain"),
    SUFFIX_GZ("gz","application/x-gzip"),
    SUFFIX_GTAR("gtar","application/x-gtar"),
    SUFFIX_GPS("gps","application/x-gps"),
    SUFFIX_GIF("gif","image/gif"),
    SUFFIX_GDB("gdb","x-lml/x-gdb"),
    SUFFIX_GCA("gca","application/x-gca-compressed"),
    SUFFIX_GAU("gau","chemical/x-gaussian-input"),
    SUFFIX_FVI("fvi","video/isivideo"),
    SUFFIX_FPX("fpx","image/x-fpx"),
    SUFFIX_FM("fm","application/x-maker"),
    SUFFIX_FLC("flc","video/x-flic"),
    SUFFIX_FLI("fli","video/x-fli"),
    SUFFIX_FIF("fif","image/fif"),
    SUFFIX_FHC("fhc","image/x-freehand"),
    SUFFIX_FH5("fh5","image/x-freehand"),
    SUFFIX_FH4("fh4","image/x-freehand"),
    SUFFIX_EXE("exe","application/octet-stream"),
    SUFFIX_EVY("evy","application/x-envoy"),
    SUFFIX_EVM("evm","x-lml/x-evm"),
    SUFFIX_ETX("etx","text/x-setext"),
    SUFFIX_ETC("etc","application/x-earthtime"),
    SUFFIX_ESL("esl","audio/echospeech"),
    SUFFIX_ES("es","audio/echospeech"),
    SUFFIX_EPUB("epub","application/epub+zip"),
    SUFFIX_ERI("eri","image/x-eri"),
    SUFFIX_EPS("eps","application/postscript"),
    SUFFIX_EMBL("embl","chemical/x-embl-dl-nucleotide"),
    SUFFIX_EMB("emb","chemical/x-embl-dl-nucleotide"),
    SUFFIX_EBK("ebk","application/x-expandedbook"),
    SUFFIX_DXR("dxr","application/x-director"),
    SUFFIX_DXF("dxf","application/x-autocad"),
    SUFFIX_DWG("dwg","application/x-autocad"),
    SUFFIX_DWF("dwf","drawing/x-dwf"),
    SUFFIX_DVI("dvi","application/x-dvi"),
    SUFFIX_DOT("dot","application/x-dot"),
    SUFFIX_DOCX("docx","application/msword"),
    SUFFIX_DOC("doc","application/msword"),
    SUFFIX_DMS("dms","application/octet-stream"),
    SUFFIX_DMG("dmg","application/octet-stream"),
    SUFFIX_DLL("dll","application/octet-stream"),
    SUFFIX_DIR("dir","application/x-director"),
    SUFFIX_DHTML("dhtml","text/html"),
    SUFFIX_DCX("dcx","image/x-dcx"),
    SUFFIX_DCR("dcr","application/x-director"),
    SUFFIX_DCM("dcm","x-lml/x-evm"),
    SUFFIX_CUR("cur","application/octet-stream"),
    SUFFIX_CSS("css","text/css"),
    SUFFIX_CSML("csml","chemical/x-csml"),
    SUFFIX_CSM("csm","chemical/x-csml"),
    SUFFIX_CSH("csh","application/x-csh"),
    SUFFIX_CRD("crd","application/x-mscardfile"),
    SUFFIX_CPT("cpt","application/mac-compactpro"),
    SUFFIX_CPP("cpp","text/plain"),
    SUFFIX_CPIO("cpio","application/x-cpio"),
    SUFFIX_CONF("conf","text/plain"),
    SUFFIX_COD("cod","image/cis-cod"),
    SUFFIX_CO("co","application/x-cult3d-object"),
    SUFFIX_CMX("cmx","application/x-cmx"),
    SUFFIX_CLP("clp","application/x-msclip"),
    SUFFIX_CLASS("class","application/octet-stream"),
    SUFFIX_CHAT("chat","application/x-chat"),
    SUFFIX_CGI("cgi","magnus-internal/cgi"),
    SUFFIX_CDF("cdf","application/x-netcdf"),
    SUFFIX_CCO("cco","application/x-cocoa"),
    SUFFIX_CCN("ccn","application/x-cnc"),
    SUFFIX_CAL("cal","image/x-cals"),
    SUFFIX_C("c","text/plain"),
    SUFFIX_BZ2("bz2","application/x-bzip2"),
    SUFFIX_BPK("bpk","application/octet-stream"),
    SUFFIX_BMP("bmp","image/bmp"),
    SUFFIX_BLD2("bld2","application/bld2"),
    SUFFIX_BLD("bld","application/bld"),
    SUFFIX_BIN("bin","application/octet-stream"),
    SUFFIX_BCPIO("bcpio","application/x-bcpio"),
    SUFFIX_AWB("awb","audio/amr-wb"),
    SUFFIX_AVI("avi","video/x-msvideo"),
    SUFFIX_AVB("avb","application/octet-stream"),
    SUFFIX_AU("au","audio/basic"),
    SUFFIX_ASX("asx","video/x-ms-asf"),
    SUFFIX_ASP("asp","application/x-asap"),
    SUFFIX_ASN("asn","application/astound"),
    SUFFIX_ASF("asf","video/x-ms-asf"),
    SUFFIX_ASD("asd","application/astound"),
    SUFFIX_ASC("asc","text/plain"),
    SUFFIX_APK("apk","application/vnd.android.package-archive"),
    SUFFIX_ANI("ani","application/octet-stream"),
    /**
     * This is the only constant that passes an explicit category; the others take theirs from
     * dealFileType. Deriving from "audio/x-mpeg" would also give AUDIO, so the explicit value and
     * the derived value agree here.
     */
    SUFFIX_AMR("amr","audio/x-mpeg",TUploadFileType.AUDIO),
    SUFFIX_AMC("amc","application/x-mpeg"),
    SUFFIX_ALS("als","audio/x-alpha5"),
    SUFFIX_AIFF("aiff","audio/x-aiff"),
    SUFFIX_AIFC("aifc","audio/x-aiff"),
    SUFFIX_AIF("aif","audio/x-aiff"),
    SUFFIX_AI("ai","application/postscript"),
    SUFFIX_AAS("aas","application/x-authoware-seg"),
    SUFFIX_AAM("aam","application/x-authoware-map"),
    SUFFIX_AAC("aac","audio/x-mpeg"),
    SUFFIX_AAB("aab","application/x-authoware-bin"),
    SUFFIX_3GPP("3gpp","video/3gpp"),
    SUFFIX_3GP("3gp","video/3gpp"),
    SUFFIX_UNKNOWN("","*/*"),
    ;

    /**
     * Each of the three fields is assigned once, in the constructor, and this enum has no setters.
     * fileType always holds the lowercased suffix that the lookup compares against.
     */
    private String fileType;
    private String mineType;
    /**
     * This holds either the category passed to the three-argument constructor or the one
     * dealFileType derives from mineType.
     */
    private TUploadFileType customFileType;

    /**
     * Passing null as the category makes the full constructor derive it from the MIME prefix. For
     * example, "image/png" yields IMAGE.
     */
    TUploadFileMimeType(String fileType, String mineType){
        this(fileType, mineType, null);
    }

    /**
     * fileType must be non-null, because toLowerCase is called on it. Every constant here passes a
     * string literal.
     */
    TUploadFileMimeType(String fileType, String mineType,TUploadFileType customFileType){
        // The parameter is resolved before the fields are set, so customFileType is never left
        // null. An explicit value wins, and otherwise dealFileType maps the prefix. For example,
        // "chemical/x-pdb" matches no prefix and gives UNKNOWN.
        customFileType = (customFileType==null) ? dealFileType(mineType) : customFileType;
        // Locale.ROOT keeps lowercasing independent of the JVM default locale, so stored suffixes
        // stay consistent with the Locale.ROOT lowercasing that getMimeTypeOfEnum applies to its
        // input.
        this.fileType = fileType.toLowerCase(Locale.ROOT);
        this.mineType = mineType;
        this.customFileType = customFileType;
    }

    /**
     * This reads only its argument and no instance fields, which is why the constructor can call
     * it before any field is assigned.
     */
    private TUploadFileType dealFileType(String mineType){
        // A null MIME string maps to UNKNOWN instead of throwing from startsWith.
        if (mineType == null) return TUploadFileType.UNKNOWN;

        // Prefix checks are case-sensitive and include the slash, so "image/svg-xml" gives IMAGE.
        // A type such as "x-world/x-vrml" or "magnus-internal/cgi" falls through every check to
        // UNKNOWN.
        if (mineType.startsWith("image/")){
            return TUploadFileType.IMAGE;
        }
        if (mineType.startsWith("video/")){
            return TUploadFileType.VIDEO;
        }
        if (mineType.startsWith("audio/")){
            return TUploadFileType.AUDIO;
        }
        // The "application/" and "text/" prefixes are disjoint, so the order of these two checks
        // does not change the result. Both go into the same File category. For example,
        // "application/pdf" and "text/plain" both give File.
        if (mineType.startsWith("application/")){
            return TUploadFileType.File;
        }
        if (mineType.startsWith("text/")){
            return TUploadFileType.File;
        }

        return TUploadFileType.UNKNOWN;
    }

    /**
     * This returns the suffix already lowercased with Locale.ROOT, which is the form used for
     * lookup equality.
     */
    public String getFileType() {
        return fileType;
    }

    public String getMineType() {
        return mineType;
    }

    /**
     * This is never null, because the constructor replaces a null argument with the derived
     * category.
     */
    public TUploadFileType getCustomFileType(){
        return this.customFileType;
    }

    /**
     * 根据文件后缀获取对应的MimeType
     * @param fileName 文件扩展名（"?" 之后的内容会被忽略）
     * @return 文件对应的HTTP-MimeType类型
     */
    public static String getMimeTypeOfString(String fileName){
        return getMimeTypeOfEnum(fileName).getMineType();
    }

    /**
     * 根据文件后缀获取对应的枚举，未匹配时返回 SUFFIX_UNKNOWN
     * @param fileName 文件扩展名（"?" 之后的内容会被忽略）
     * @return 对应的枚举值
     */
    public static TUploadFileMimeType getMimeTypeOfEnum(String fileName){
        // A null input becomes empty here, so the length check below fails and the method returns
        // SUFFIX_UNKNOWN without scanning.
        if (fileName == null) fileName = "";
        // The cut happens only when "?" sits past position 0. For example, "png?v=2" has index 3
        // and becomes "png". A leading "?", as in "?png", has index 0 and is kept, so that string
        // matches no suffix and yields SUFFIX_UNKNOWN.
        int index = fileName.indexOf("?");
        if (index > 0){
            // The text is cut at the first "?", so anything after it, including more "?"
            // characters, is dropped.
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        // Trimming comes after the "?" cut, so whitespace before the question mark is removed too.
        // For example, " PNG ?x" is cut to " PNG " and then trimmed to "PNG".
        String subffix = fileName.trim();
        // An empty or blank suffix skips the scan entirely. Without this guard, an empty string
        // would equal SUFFIX_UNKNOWN's empty suffix, which gives the same result but only after
        // scanning every constant.
        if (0 < subffix.length()){
            // This is a linear scan in declaration order over the array that values() returns, and
            // Java's values() creates a fresh copy on each call. Lookup cost therefore grows with
            // the number of constants.
            for (TUploadFileMimeType e : TUploadFileMimeType.values()) {
                // The input is lowercased with Locale.ROOT to match the stored form, which makes
                // the comparison case-insensitive. For example, "JPG" becomes "jpg" and returns
                // SUFFIX_JPG, whose MIME string is "image/jpeg".
                if (e.getFileType().equals(subffix.toLowerCase(Locale.ROOT))){
                    return e;
                }
            }
        }
        return TUploadFileMimeType.SUFFIX_UNKNOWN;
    }

}
