/* Stand-in for the Lua game's native side (libcocos2dlua): filled by the game-app issue. */
#include <jni.h>
