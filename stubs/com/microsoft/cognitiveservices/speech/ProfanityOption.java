// Stand-in for the Microsoft Cognitive Services Speech SDK's ProfanityOption (a native SDK whose Android
// build does not run here): how profanity is shown in recognized text.
package com.microsoft.cognitiveservices.speech;

public enum ProfanityOption {
    Masked, Removed, Raw
}
