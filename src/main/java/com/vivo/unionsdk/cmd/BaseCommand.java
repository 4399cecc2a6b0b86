/*
 * Carries a fixed command code and a JSON object that subclasses fill through put and putAll;
 * getJsonArg serializes it for the bus. Putting a key a second time replaces its earlier value.
 */
package com.vivo.unionsdk.cmd;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/** A command to the account/pay service app: a code and its parameters as JSON. */
public abstract class BaseCommand {

    private final int commandKey;
    private final JSONObject params = new JSONObject();

    protected BaseCommand(int commandKey) {
        this.commandKey = commandKey;
    }

    public int getCommandKey() {
        return commandKey;
    }

    public String getJsonArg() {
        return params.toString();
    }

    protected void put(String key, Object value) {
        try {
            params.put(key, value);
        } catch (JSONException e) {
            // Turns the checked JSONException into an unchecked one that names the key, so
            // subclass setters need no throws clause.
            throw new IllegalArgumentException(key, e);
        }
    }

    protected void putAll(Map<String, String> values) {
        // A null map adds nothing.
        if (values != null) {
            for (Map.Entry<String, String> e : values.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }

    @Override
    public String toString() {
        // Example: a CancelVibrateCommand with no params prints as CancelVibrateCommand(10011){}.
        return getClass().getSimpleName() + "(" + commandKey + ")" + params;
    }
}
