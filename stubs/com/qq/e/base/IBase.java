// Stand-in (stubs/): the host's marker interface that the game's own play screens implement.
package com.qq.e.base;

public interface IBase {
}
