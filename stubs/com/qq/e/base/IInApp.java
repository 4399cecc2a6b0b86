// Stand-in (stubs/): part of the host program, not of the channel layer; see README.
package com.qq.e.base;

/** Stand-in for the host's marker of the game's own screen (the context in which the pay channel starts in full). */
public interface IInApp {
}
