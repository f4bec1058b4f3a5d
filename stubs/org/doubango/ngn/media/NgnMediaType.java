// Stand-in for NgnMediaType of the doubango NGN SIP stack (native tinyWRAP, not served by any registry).
package org.doubango.ngn.media;

public enum NgnMediaType {
    None, Audio, Video, AudioVideo, FileTransfer
}
