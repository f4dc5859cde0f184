/*
 * Lazily creates one shared SoundPlayerSingleton, using double-checked locking on the volatile
 * instance field. getInstance returns nothing, so callers read instance after calling it through
 * holder.
 */
package app.sound

class SoundPlayerSingleton {
    companion object {
        @Volatile
        var instance: SoundPlayerSingleton? = null

        class SoundPlayerInitializer {
            fun getInstance() {
                val temp = instance

                if (temp == null) {
                    synchronized(this) {
                        if (instance == null) {
                            instance = SoundPlayerSingleton()
                        }
                    }
                }

                return
            }
        }

        val holder = SoundPlayerInitializer()
    }
}
