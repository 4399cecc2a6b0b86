/*
 * Base for response parsers. doParseData rejects a null response with a NO_DATA DataLoadError and
 * otherwise passes the JSON to the subclass's parseData, so on this path subclasses only see
 * non-null input.
 */
package com.vivo.mobilead.parser;

import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;

import org.json.JSONException;
import org.json.JSONObject;

import codec.text.bytes.util.support.StringDecoder;

public abstract class BaseParser extends ParserField {

	private static final String TAG = null;

	public abstract Object parseData(JSONObject resp) throws DataLoadError, JSONException;

	public Object doParseData(JSONObject resp) throws DataLoadError, JSONException {

		if (resp == null) {
			throw new DataLoadError(ClientAdErrorCode.NO_DATA,
					StringDecoder.decode(new byte[]{}, 199));
		}

		return parseData(resp);
	}
}
