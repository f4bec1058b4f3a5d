// Stand-in for the Microsoft Cognitive Services Speech SDK's ConnectionEventArgs (a native SDK whose
// Android build does not run here): a connection to the service opened or closed.
package com.microsoft.cognitiveservices.speech;

public class ConnectionEventArgs {
}
