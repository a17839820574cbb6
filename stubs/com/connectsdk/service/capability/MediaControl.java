// Stand-in for Connect SDK's MediaControl capability: control of media already playing on a TV.
// The app only keeps a field of this type, so the stand-in has no members.
package com.connectsdk.service.capability;

public interface MediaControl {
}
