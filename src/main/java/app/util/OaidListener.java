package app.util;

/**
 * Told when the device's OAID cannot be read; OaidCallback then starts the SDK's init.
 */
public interface OaidListener {
    void onOaidFailed();
}
