// Stand-in for Connect SDK's ServiceCommandError: the error a TV answers when a command fails.
package com.connectsdk.service.command;

public class ServiceCommandError extends Throwable {

    public ServiceCommandError(String message) {
        super(message);
    }
}
