// Stand-in for LanguageIdentifier of ML Kit language identification (the bundled com.google.mlkit:language-id is not served): SKELETON-HEXT
package com.google.mlkit.nl.languageid;

public interface LanguageIdentifier {
}
