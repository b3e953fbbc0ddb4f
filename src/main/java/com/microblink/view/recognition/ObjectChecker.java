/*
 * Decides whether an object is accepted by hashing its runtime class name with SecUtils.SHA1 and
 * comparing the digest against eight stored 20-byte digests. checkChild first consults the
 * RightsManager and accepts anything when the license is valid and ALLOW_CUSTOM_UI is enabled;
 * otherwise it defers to checkObject, which relies on compareByteArrays for exact byte-by-byte
 * equality.
 */
package com.microblink.view.recognition;

import com.microblink.recognition.Right;
import com.microblink.recognition.RightsManager;
import com.microblink.security.SecUtils;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;

class ObjectChecker {

	/**
	 * Each stored digest has 20 entries, and a class name is accepted only if its digest equals
	 * one of them exactly.
	 */
	private static final byte[] check_SegmentScanActivity = { -33, 25, -114, -43, 58, 108, 33, -121, 37, 40, 54, 87, 54, -83, 51, -90, 98, -6, 47, 25 };
	private static final byte[] check_RandomScanActivity = { -40, 9, 46, -27, -18, -119, 93, -7, -124, 14, 114, 51, -46, 75, 15, -100, -56, 127, -79, -99 };
	private static final byte[] check_Pdf417ScanActivity = { -15, -32, 5, 118, 55, -42, 43, 116, 102, -83, 118, 122, -125, -87, -67, -125, 15, 116, 24, 13 };
	private static final byte[] check_ScanActivity = { -13, -128, 97, 111, 40, 62, 36, -117, -89, -111, 33, -31, 4, -59, -60, -42, -59, -88, -103, -119 };
	private static final byte[] check_ScanCard = { 28, -124, 59, 25, -66, -67, -76, 107, 61, 91, 34, -62, -18, -2, -55, 15, 22, -84, 83, 37 };
	private static final byte[] check_ScanFOV = { -11, -112, 102, -96, 80, -49, 55, -8, 56, 87, -18, 103, -74, 74, 114, 37, -117, 21, -55, -123 };
	private static final byte[] check_ScanId = { -124, 36, 114, 26, -128, -113, -24, 105, 83, -66, 23, -37, 118, 77, 109, -16, 41, -121, 98, -32 };
	private static final byte[] check_ScanOcrLine = { 112, -8, 96, 40, 125, -58, 61, -110, -36, 15, -72, -126, -4, 101, 55, -68, 11, -18, -37, -42 };


	/**
	 * A null manager, an invalid license or a disabled right all fall through to the digest check
	 * instead of rejecting outright.
	 */
	static boolean checkChild(RightsManager mng, Object o) {
		// if custom UI right is enabled, allow any object
		if( mng != null && mng.isLicenseOk() && mng.isRightEnabled(Right.ALLOW_CUSTOM_UI) ) {
			return true;
		}

		return checkObject(o);
	}

	static boolean checkObject(Object o) {
		boolean ret = false;
		byte[] bytes;
		try {
			// o must be non-null; getName yields the runtime class, so a subclass hashes
			// differently from its parent and needs its own entry.
			String s = o.getClass().getName();
			bytes = SecUtils.SHA1(s);
			if(compareByteArrays(bytes, check_SegmentScanActivity)
					|| compareByteArrays(bytes, check_RandomScanActivity)
					|| compareByteArrays(bytes, check_Pdf417ScanActivity)
					|| compareByteArrays(bytes, check_ScanActivity)
					|| compareByteArrays(bytes, check_ScanCard)
					|| compareByteArrays(bytes, check_ScanFOV)
					|| compareByteArrays(bytes, check_ScanId)
					|| compareByteArrays(bytes, check_ScanOcrLine)) {
				ret = true;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return ret;
	}

	private static boolean compareByteArrays(byte[] a, byte[] b) {
		boolean ret = false;

		// Arrays of unequal length never match; for equal lengths the loop returns false at the
		// first differing byte, e.g. index 0 holding 112 versus -33.
		if(a.length == b.length) {
			for(int i = 0; i < a.length; ++i) {
				if(a[i] != b[i]) {
					return ret;
				}
			}
			ret = true;
		}

		return ret;
	}

}
