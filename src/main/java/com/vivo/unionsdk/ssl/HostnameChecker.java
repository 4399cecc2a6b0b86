/*
 * Verifies an SSL host name against the subject alternative names of the peer's first certificate.
 * Hosts that fully match IP_ADDRESS_PATTERN are compared, ignoring case, to iPAddress entries.
 * Other hosts must be printable ASCII; they are lowercased and matched to dNSName entries by
 * matchDomainName, which allows exact names and leading wildcards covering one label. strictMode,
 * fixed at construction, also rejects wildcard patterns whose remaining domain has no inner
 * separator. No other certificate field is consulted, so a certificate without a matching
 * alternative name fails.
 */
package com.vivo.unionsdk.ssl;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class HostnameChecker implements HostnameVerifier {
    private static final Pattern IP_ADDRESS_PATTERN;
    /**
     * Set once in the constructor; read only by the wildcard branch of matchDomainName.
     */
    private final boolean strictMode;

    static {
        IP_ADDRESS_PATTERN = Pattern.compile(StringDecoder2.decode(new byte[]{}, 20));
    }

    public HostnameChecker(boolean strictMode) {
        this.strictMode = strictMode;
    }

    public static boolean isIpAddress(String str) {
        // matches() needs the whole string to fit the pattern, not just a substring.
        return IP_ADDRESS_PATTERN.matcher(str).matches();
    }

    /**
     * Compares text only, so two different spellings of the same address do not match.
     */
    private boolean verifyIpAddress(String hostname, X509Certificate cert) {
        // Subject alternative name type 7 is iPAddress
        List<String> altNames = getSubjectAltNames(cert, 7);
        int size = altNames.size();
        for (int i = 0; i < size; i++) {
            if (hostname.equalsIgnoreCase(altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String hostname, X509Certificate cert) {
        if (isIpAddress(hostname)) {
            return verifyIpAddress(hostname, cert);
        }
        return verifyDnsName(hostname, cert);
    }

    @Override
    public boolean verify(String hostname, SSLSession session) {
        try {
            // Only the first peer certificate is checked. SSLPeerUnverifiedException is an
            // SSLException, so an unverified peer yields false instead of throwing.
            return verifyHostname(hostname, (X509Certificate) session.getPeerCertificates()[0]);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate cert) {
        boolean retValue = false;
        // Checked before lowercasing; Locale.US keeps case folding independent of the device
        // locale.
        if (!isPrintableAscii(hostname)) {
            return false;
        }
        String hostname2 = hostname.toLowerCase(Locale.US);
        // Subject alternative name type 2 is dNSName
        List<String> altNames = getSubjectAltNames(cert, 2);
        int size = altNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDomainName(hostname2, altNames.get(i))) {
                retValue = true;
                break;
            }
        }
        return retValue;
    }

    /**
     * Each entry is a list whose item 0 is the Integer type and item 1 the value. Entries that are
     * short or have a null value are skipped. A missing extension or a parse failure gives an
     * empty list, and callers then return false.
     */
    private static List<String> getSubjectAltNames(X509Certificate cert, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> subjectAltNames = cert.getSubjectAlternativeNames();
            if (subjectAltNames == null) {
                return Collections.emptyList();
            }
            for (Iterator<?> indexSubjectAltNames = subjectAltNames.iterator(); indexSubjectAltNames.hasNext(); ) {
                java.util.List<?> subjectAltNameList = (java.util.List<?>) indexSubjectAltNames.next();
                if (subjectAltNameList == null || subjectAltNameList.size() < 2)
                    continue;
                Integer subjectAltNameType = (Integer) subjectAltNameList.get(0);
                if (subjectAltNameType != null && subjectAltNameType.intValue() == type) {
                    String subjectAltName = (String) subjectAltNameList.get(1);
                    if (null != subjectAltName)
                        result.add(subjectAltName);
                }
            }
            return result;
        } catch (CertificateParsingException x) {
            return Collections.emptyList();
        }
    }

    private boolean matchDomainName(String hostName, String domainName) {
        boolean retValue = false;

        // Null or empty names, and names with certain leading or trailing forms, are rejected
        // before any normalization.
        if (hostName == null || hostName.length() == 0 || hostName.startsWith(StringDecoder2.decode(new byte[]{}, 246)) || hostName.endsWith(StringDecoder2.decode(new byte[]{}, 93)) || domainName == null || domainName.length() == 0 || domainName.startsWith(StringDecoder2.decode(new byte[]{}, 31)) || domainName.endsWith(StringDecoder.decode(new byte[]{-104, -74}, 182))) {
            return false;
        } else {
            // Both names are brought to the same ending before being compared, so a name with the
            // ending and one without it can still match.
            if (!hostName.endsWith(StringDecoder.decode(new byte[]{-67}, 147))) {
                hostName = hostName + ".";
            }
            if (!domainName.endsWith(StringDecoder.decode(new byte[]{-72}, 150))) {
                domainName = domainName + ".";
            }
            if (!isPrintableAscii(domainName)) {
                return false;
            } else {
                domainName = domainName.toLowerCase(Locale.US);
                // A pattern without the checked character must equal the host exactly after
                // normalization.
                if (!domainName.contains(StringDecoder.decode(new byte[]{-77}, 153))) {
                    return hostName.equals(domainName);
                } else if (domainName.startsWith(StringDecoder.decode(new byte[]{}, 12)) && domainName.indexOf(42, 1) == -1) {
                    // A host shorter than the pattern cannot fill the wildcard with at least one
                    // character.
                    if (hostName.length() < domainName.length()) {
                        return false;
                    } else if (StringDecoder2.decode(new byte[]{}, 4).equals(domainName)) {
                        return false;
                    } else if (this.strictMode && 0 > domainName.substring(2, domainName.length() - 1).indexOf(46)) {
                        return false;
                    } else {
                        String suffix = domainName.substring(1);
                        if (!hostName.endsWith(suffix)) {
                            return false;
                        } else {
                            int suffixStartIndexInHostname = hostName.length() - suffix.length();
                            if (suffixStartIndexInHostname <= 0) {
                                return true;
                            } else {
                                // The wildcard may only cover a single label
                                retValue = hostName.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
                            }
                        }
                    }
                } else {
                    return false;
                }
            }
            return retValue;
        }
    }

    /**
     * Accepts only characters 33 to 126, so space, control characters, DEL and non-ASCII fail;
     * null gives false, while an empty string gives true.
     */
    public static boolean isPrintableAscii(String str) {
        if (str == null) {
            return false;
        }
        for (char ch : str.toCharArray()) {
            if (ch <= ' ' || ch >= 127) {
                return false;
            }
        }
        return true;
    }
}
