/*
 * Loads encryption key lists from key files, derives a per-SIID key record from a loaded list, and
 * encrypts or decrypts byte arrays with such a key through the Encryption class, sizing the
 * buffers itself. Key lists are cached by file name and key records by SIID in two static maps
 * that every instance shares; a constructor creates them, and writes to them lock on the map. A
 * typical path is loadDesKeyFile, then getKeyFromMap for an SIID, then EncryptString or
 * DecryptString with that key record. Each constructor and method reports entry, exit and any
 * thrown Throwable to a TracingAspect through an AspectJ JoinPoint, then rethrows the same
 * Throwable.
 */
package branobex.connector.sm;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.JoinPoint.StaticPart;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import branobex.tools.TracingAspect;

/**
 * Instances declare no fields of their own; all caching lives in the static maps, so any instance
 * sees keys loaded or removed through any other.
 */
public class SMEncrypt {

	// Static objects
	private static Log log;

	// Static Members
	// Map to store the DesKey list
	private static HashMap<String, ENC_KEYS_rec_typ> _desKeyMap;

	// Map to store the key(Encryption Key) corresponding to SIID passed

	private static HashMap<String, ENC_SYNC_DTLS_rec_typ> _keyMap;

	/**
	 * The aspect instance returned by ajc$branobex_tools_TracingAspect$localAspectOf for every
	 * trace call; the static block sets it before any constructor can run.
	 */
	private static transient TracingAspect tracingAspect;
	/**
	 * One static join point part per traced member, each filled once by initStaticParts with that
	 * member's signature and paired with this and the call's arguments by Factory.makeJP;
	 * staticPart14 describes the static initializer itself.
	 */
	private static StaticPart staticPart0;
	private static StaticPart staticPart1;
	private static StaticPart staticPart2;
	private static StaticPart staticPart3;
	private static StaticPart staticPart4;
	private static StaticPart staticPart5;
	private static StaticPart staticPart6;
	private static StaticPart staticPart7;
	private static StaticPart staticPart8;
	private static StaticPart staticPart9;
	private static StaticPart staticPart10;
	private static StaticPart staticPart11;
	private static StaticPart staticPart12;
	private static StaticPart staticPart13;
	private static StaticPart staticPart14;

	static {
		// Must come first: the trace calls below and in every member read these parts, and
		// initLogger needs staticPart14.
		initStaticParts();
		tracingAspect = TracingAspect
				.ajc$createAspectInstance("branobex.connector.sm.SMEncrypt");

		// Both maps start null here; they are created by the first constructor call, so the other
		// methods rely on an instance having been built.
		try {
			log = LogFactory.getLog(SMEncrypt.class);
			_desKeyMap = null;
			_keyMap = null;
		} catch (Throwable e) {
			// An ExceptionInInitializerError is passed on untouched; any other Throwable first
			// lets the aspect set up its logger, as on the normal path, and is then rethrown.
			if (e instanceof ExceptionInInitializerError) {
				throw (ExceptionInInitializerError) e;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart14);
			throw e;
		}

		ajc$branobex_tools_TracingAspect$localAspectOf().initLogger(staticPart14);
	}

	/**
	 * Creates both shared maps on first use only; later instances reuse the existing ones. _keyMap
	 * is checked only inside the _desKeyMap branch because both are created together.
	 */
	public SMEncrypt() {
		// The join point pairs the constructor's static signature with this instance; constructors
		// report through the traceConstructor variants rather than the method ones.
		JoinPoint point = Factory.makeJP(staticPart0, this, this);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			if (_desKeyMap == null) {
				_desKeyMap = new HashMap<String, ENC_KEYS_rec_typ>();
				if (_keyMap == null) {
					_keyMap = new HashMap<String, ENC_SYNC_DTLS_rec_typ>();
				}
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * Constructor
	 * 
	 * @param desKeyFileName
	 */
	public SMEncrypt(String desKeyFileName) throws FileNotFoundException {
		// Same map set-up as the no-argument constructor, then loads the named key file into the
		// shared cache; the returned key list is not kept, so callers fetch it later with
		// getDesKeyListFromMap. A missing or blank file name ends construction with
		// FileNotFoundException.
		JoinPoint point = Factory.makeJP(staticPart1, this, this, desKeyFileName);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorEntry(point);
			if (_desKeyMap == null) {
				_desKeyMap = new HashMap<String, ENC_KEYS_rec_typ>();
				if (_keyMap == null) {
					_keyMap = new HashMap<String, ENC_SYNC_DTLS_rec_typ>();
				}
			}

			// Runs after the maps exist, since loadDesKeyFile ends in addDesKeyListToMap, which
			// skips the put while _desKeyMap is null.
			this.loadDesKeyFile(desKeyFileName);
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorExit(point);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceConstructorThrow(point, e);
			throw e;
		}
	}

	/**
	 * 
	 * Validates the key file, initializes the DesKeyList from it and stores
	 * it in the map.
	 * 
	 * @param desKeyFileName
	 * @return DesKeyList
	 */
	public ENC_KEYS_rec_typ loadDesKeyFile(String desKeyFileName)
			throws FileNotFoundException {

		// Returns the key list built by Init from the file, or null when Init fails; only a
		// non-null list is cached under the file name. Every call reads the file again and
		// replaces any cached entry for that name.
		JoinPoint point = Factory.makeJP(staticPart2, this, this, desKeyFileName);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ENC_KEYS_rec_typ desKeyList = null;
			// the map lookup can never happen since a size is never negative
			if (_desKeyMap.size() < 0) {
				desKeyList = _desKeyMap.get(desKeyFileName);
			}

			if (desKeyList == null) {
				try {
					// A null, empty or whitespace-only name is rejected before the file system is
					// touched; for example "  " trims to "" and throws.
					if (desKeyFileName == null
							|| "".equals(desKeyFileName.trim())) {
						throw new FileNotFoundException(
								"The encryption key file does not exists. Please check the file name");
					}

					File KeyFile = new File(desKeyFileName);
					// exists() is checked before Init so that a missing path yields a
					// FileNotFoundException whose message names the file.
					if (!KeyFile.exists()) {
						FileNotFoundException fnfe = new FileNotFoundException(
								"The encryption key file "
										+ desKeyFileName
										+ " does not exists. Please check the file name");
						if (SMEncrypt.log.isErrorEnabled()) {
							SMEncrypt.log.error(fnfe.getMessage());
						}

						throw fnfe;
					}
				} catch (FileNotFoundException e) {
					// Both FileNotFoundException cases pass through here, so the missing-file case
					// is logged twice: once with the message alone and once with its stack trace.
					if (SMEncrypt.log.isErrorEnabled()) {
						SMEncrypt.log.error(e.getMessage(), e);
					}

					throw e;
				}

				// A null result is logged but not thrown, so callers must check the returned list
				// for null.
				desKeyList = this.Init(desKeyFileName);
				if (desKeyList != null) {
					this.addDesKeyListToMap(desKeyFileName, desKeyList);
				} else if (SMEncrypt.log.isErrorEnabled()) {
					SMEncrypt.log.error("Error in loading deskey file");
				}
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, desKeyList);
			return desKeyList;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * 
	 * Add the DesKeyList corresponding to the desKeyFileName to the Map
	 * 
	 * @param desKeyFileName
	 * @param desKeyList
	 */
	public void addDesKeyListToMap(String desKeyFileName,
			ENC_KEYS_rec_typ desKeyList) {
		JoinPoint point = Factory.makeJP(staticPart3, this, this, desKeyFileName,
				desKeyList);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			// A null file name is ignored rather than stored, while a null key list would be
			// stored as given. A put under an existing name replaces the earlier list.
			if (_desKeyMap != null && desKeyFileName != null) {
				// Locks the shared map so concurrent puts from different instances do not
				// interleave; the reads in this class take no lock.
				synchronized (_desKeyMap) {
					_desKeyMap.put(desKeyFileName, desKeyList);
				}
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, null);
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * 
	 * Gets the DesKeyList from the Map
	 * 
	 * @param desKeyFileName
	 */
	public ENC_KEYS_rec_typ getDesKeyListFromMap(String desKeyFileName) {
		// Returns the cached list, or null when the name was never loaded, its load failed, or the
		// name is null; it never reads the file itself.
		JoinPoint point = Factory.makeJP(staticPart4, this, this, desKeyFileName);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			ENC_KEYS_rec_typ desKeyList = null;
			if (_desKeyMap != null && desKeyFileName != null) {
				desKeyList = _desKeyMap.get(desKeyFileName);
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, desKeyList);
			return desKeyList;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * 
	 * Gets the key for the SIID. If the key is not available in the Map, calls
	 * SelectKey to get the key and stores it in the Map for the SIID.
	 * 
	 * @param SIID
	 * @param desKeyList
	 */
	public ENC_SYNC_DTLS_rec_typ getKeyFromMap(String SIID,
			ENC_KEYS_rec_typ desKeyList, String encoding) {

		// Looks up the SIID's key record in the shared cache, or on a miss derives it with
		// SelectKey from the SIID's bytes in the given encoding and caches it. Returns null when
		// the key list is null, the encoding is unsupported (logged as a warning), or SelectKey
		// fails; failed records are not cached, so the next call tries again.
		JoinPoint point = Factory.makeJP(staticPart5, this, this,
				new Object[] { SIID, desKeyList, encoding });
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			
			ENC_SYNC_DTLS_rec_typ keyRecord = null;
			if (_keyMap != null && desKeyList != null) {
				// A null SIID is never found, so it reaches getBytes below and throws
				// NullPointerException, which the outer handler traces and rethrows.
				if (!this.isSIIDInMap(SIID)) {
					byte[] mBytes = null;

					try {
						// The encoding decides the bytes handed to SelectKey, so the same SIID
						// under "UTF-8" and "UTF-16" gives different input; because the cache is
						// keyed by the SIID string alone, whichever encoding is used first decides
						// the cached record.
						mBytes = SIID.getBytes(encoding);
					} catch (UnsupportedEncodingException uee){
				        if( log.isWarnEnabled() )
				            log.warn(uee.getMessage(), uee);
					}

					if (mBytes != null) {
						
						keyRecord = SelectKey(mBytes, desKeyList);
						if (SMEncrypt.log.isDebugEnabled()) {
							log.debug("Key returned is " + keyRecord);
						}

						if (keyRecord != null) {
							synchronized (_keyMap) {
								_keyMap.put(SIID, keyRecord);
							}
						}
					}
				} else {
					// On a hit the key list and encoding arguments are not used; the record cached
					// earlier is returned even if it was derived from another key file's list.
					keyRecord = _keyMap.get(SIID);
				}
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, keyRecord);
			return keyRecord;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * 
	 * Returns true if the SIID is present in the Map otherwise false
	 * 
	 * @param SIID
	 */
	public boolean isSIIDInMap(String SIID) {
		JoinPoint point = Factory.makeJP(staticPart6, this, this, SIID);

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			boolean found = false;
			// A null SIID gives false without a map lookup.
			if (_keyMap != null && SIID != null) {
				found = _keyMap.containsKey(SIID);
			}

			// Conversions.booleanObject boxes the primitive so the aspect receives it as an
			// Object; int results go through Conversions.intObject the same way.
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(found));
			return found;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * 
	 * Removes the key corresponding to the SIID.
	 * 
	 * @param SIID
	 * @return true - if removed from the Map false - not in the Map
	 */
	public boolean removeKeyFromMap(String SIID) {
		// Returns true only when the SIID was cached and its entry has been removed; a null or
		// unknown SIID returns false and leaves the map unchanged. The next getKeyFromMap for that
		// SIID derives the record again.
		JoinPoint point = Factory.makeJP(staticPart7, this, this, SIID);
		ENC_SYNC_DTLS_rec_typ keyRecord = null;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			boolean bReturn = false;
			if (_keyMap != null && isSIIDInMap(SIID)) {
				keyRecord = _keyMap.get(SIID);
				keyRecord = null;
				synchronized (_keyMap) {
					_keyMap.remove(SIID);
					bReturn = true;
				}
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.booleanObject(bReturn));
			return bReturn;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * This function is to init the ENC_KEYS_rec_typ and return the it.
	 */
	public ENC_KEYS_rec_typ Init(String fileName) {

		// Builds a fresh key list through Encryption.ENC_init_keys; any nonzero return code logs
		// the message filled into the ENC_ERR_rec_typ and makes the method return null. The file
		// itself is not checked here; loadDesKeyFile does that first.
		JoinPoint point = Factory.makeJP(staticPart8, this, this, fileName);
		Encryption enc = null;
		ENC_KEYS_rec_typ encPtr = null;
		ENC_ERR_rec_typ pEncErr = null;

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			enc = new Encryption();
			encPtr = new ENC_KEYS_rec_typ();
			pEncErr = new ENC_ERR_rec_typ();
			long retCode = enc.ENC_init_keys(fileName, encPtr, pEncErr);
			if (retCode != 0L) {
				if (log.isErrorEnabled()) {
					log.error(pEncErr.getErrorMsg());
				}

				encPtr = null;
			}

			enc = null;
			pEncErr = null;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, encPtr);
			return encPtr;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Function to select and return the key for encrpyion,decryption
	 * 
	 * @param SIID
	 * @param encPtr
	 * @return key
	 */
	public ENC_SYNC_DTLS_rec_typ SelectKey(byte SIID[], ENC_KEYS_rec_typ encPtr) {

		// Derives one key record from the SIID bytes and a loaded key list via ENC_init_key,
		// passing the full byte length; a nonzero return code logs the error and yields null. A
		// fresh record is built on every call, and caching is left to getKeyFromMap.
		JoinPoint point = Factory.makeJP(staticPart9, this, this, SIID, encPtr);
		Encryption enc = null;
		ENC_SYNC_DTLS_rec_typ key = null;
		ENC_ERR_rec_typ pEncErr = null;

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			enc = new Encryption();
			pEncErr = new ENC_ERR_rec_typ();
			key = new ENC_SYNC_DTLS_rec_typ();

			// A null SIID array fails here with NullPointerException on SIID.length.
			long retCode = enc.ENC_init_key(SIID, SIID.length, true,
					encPtr, key, pEncErr);
			if (retCode != 0L) {
				if (log.isErrorEnabled()) {
					log.error(pEncErr.getErrorMsg());
				}

				key = null;
			}

			enc = null;
			pEncErr = null;

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, key);
			return key;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Function to perform encryption of the data based on the key and return it
	 */
	public byte[] EncryptString(byte[] origStr, ENC_SYNC_DTLS_rec_typ key,
			EncConstants.ENC_ENCR_ALGRTM encType) {

		// Encrypts origStr into a new buffer whose size comes from getRequiredEncryptedBufferLen
		// and returns that whole buffer. Returns null for an algorithm other than ENC_DES or
		// ENC_TDES, or when ENC_encr returns a nonzero code; failures are logged, not thrown.
		JoinPoint point = Factory.makeJP(staticPart10, this, this, new Object[] {
				origStr, key, encType });
		Encryption enc = null;
		byte pEncrypted[] = null;
		ENC_ERR_rec_typ pEncErr = null;

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			enc = new Encryption();
			pEncErr = new ENC_ERR_rec_typ();
			int resultLength = getRequiredEncryptedBufferLen(origStr, encType);

			// -1 is the only value getRequiredEncryptedBufferLen returns for an unknown algorithm;
			// for either known one the length is at least 4.
			if (resultLength == -1) {
				if (SMEncrypt.log.isErrorEnabled()) {
					SMEncrypt.log.error("Invalid encryption type. Stopping encryption");
				}

				pEncrypted = null;
			} else {
				pEncrypted = new byte[resultLength];
				// Both the input length and the buffer's full length are passed, so the output
				// capacity is fixed by the size computed above.
				long retCode = enc.ENC_encr(key, origStr, origStr.length, encType,
						pEncrypted, pEncrypted.length, pEncErr);
				if (retCode != 0L) {
					pEncrypted = null;
					if (SMEncrypt.log.isErrorEnabled()) {
						SMEncrypt.log.error(pEncErr.getErrorMsg());
					}
				}

				enc = null;
				pEncErr = null;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, pEncrypted);
			return pEncrypted;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Function to perform decryption of the data based on the key and return
	 * it.
	 */
	public byte[] DecryptString(byte[] encBytes, ENC_SYNC_DTLS_rec_typ key,
			EncConstants.ENC_ENCR_ALGRTM encType) throws SMException {

		// Decrypts encBytes and returns the data the Encryption call places in a MsgObject; unlike
		// EncryptString, a failing ENC_decr raises SMException rather than returning null. An
		// unknown algorithm still returns null after logging.
		JoinPoint point = Factory.makeJP(staticPart11, this, this, new Object[] {
				encBytes, key, encType });
		Encryption enc = null;
		byte decryptedBuf[] = null;
		ENC_ERR_rec_typ pEncErr = null;

		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			enc = new Encryption();
			pEncErr = new ENC_ERR_rec_typ();
			// The expected plaintext length is the input minus the overhead added on encryption;
			// for example a 32-byte ENC_TDES input gives 16 and a 14-byte ENC_DES input gives 10.
			int resultLength = getRequiredDecryptedBufferLen(encBytes, encType);
			if (resultLength == -1) {
				if (SMEncrypt.log.isErrorEnabled()) {
					SMEncrypt.log.error("Invalid encryption type. Stopping decryption");
				}

				decryptedBuf = null;
			} else {
				MsgObject pHstData = new MsgObject();

				// resultLength is passed as a size while the output comes back in pHstData.data,
				// so the returned array is whatever that call stored, not a buffer allocated here.
				long retCode = enc.ENC_decr(key, encBytes, encBytes.length,
						encType, pHstData, resultLength, pEncErr);
				if (retCode != 0L) {
					pHstData = null;
					String errorMsg = new String(
							"Failed to decrypt data. Check the encryption settings before retrying the operation. One possible reason could be that there is a mismatch in the encryption key file used");

					SMException smex = new SMException(errorMsg);
					if (SMEncrypt.log.isErrorEnabled()) {
						SMEncrypt.log.error(smex.getMessage());
					}

					throw smex;
				}

				enc = null;
				pEncErr = null;
				// Read only after a zero return code, since a failure has already thrown above.
				decryptedBuf = pHstData.data;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, decryptedBuf);
			return decryptedBuf;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Convenience method to get the required length of the encrypted buffer
	 * 
	 * @param inputBuffer
	 * @param encType
	 * @return length
	 */
	private int getRequiredEncryptedBufferLen(byte[] inputBuffer,
			EncConstants.ENC_ENCR_ALGRTM encType) {

		// Computes the output buffer size for encryption: ENC_DES adds 4 bytes to the input,
		// ENC_TDES adds 16 and rounds up to a multiple of 16, and any other algorithm, including
		// null, leaves the -1 that callers treat as invalid.
		JoinPoint point = Factory.makeJP(staticPart12, this, this, inputBuffer,
				encType);
		int len = -1;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (encType == EncConstants.ENC_ENCR_ALGRTM.ENC_DES) {
				len = 4 + inputBuffer.length;
			} else if (encType == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES) {

				// rounded up to a multiple of 16 bytes
				if ((8 + inputBuffer.length + 8) % 16 == 0) {
					len = 8 + inputBuffer.length + 8;
				} else {
					// Example: a 10-byte input gives 8 + 10 + 8 = 26 and 26 % 16 = 10, so 26 + (16
					// - 10) = 32; a 16-byte input gives 32 directly through the branch above.
					len = (8 + inputBuffer.length + 8)
							+ (16 - (8 + inputBuffer.length + 8) % 16);
				}
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(len));
			return len;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * Convenience method to get the required length of the decrypted buffer
	 * 
	 * @param inputBuffer
	 * @param encType
	 * @return length
	 */
	private int getRequiredDecryptedBufferLen(byte[] inputBuffer,
			EncConstants.ENC_ENCR_ALGRTM encType) {

		// Takes the encryption overhead off again: ENC_DES subtracts 4, ENC_TDES subtracts 16, and
		// any other algorithm returns -1. The input length is not checked here, so an ENC_TDES
		// input shorter than 16 bytes gives a negative length.
		JoinPoint point = Factory.makeJP(staticPart13, this, this, inputBuffer,
				encType);
		int len = -1;
		try {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodEntry(point);
			if (encType == EncConstants.ENC_ENCR_ALGRTM.ENC_DES) {
				len = inputBuffer.length - 4;
			} else if (encType == EncConstants.ENC_ENCR_ALGRTM.ENC_TDES) {
				len = inputBuffer.length - 16;
			}

			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodExit(point, Conversions.intObject(len));
			return len;
		} catch (Throwable e) {
			ajc$branobex_tools_TracingAspect$localAspectOf().traceMethodThrow(point, e);
			throw e;
		}
	}

	/**
	 * The accessor through which every trace call reaches the single aspect created in the static
	 * block.
	 */
	public static TracingAspect ajc$branobex_tools_TracingAspect$localAspectOf() {
		return tracingAspect;
	}

	/**
	 * Builds the signature description for each traced member with an AspectJ Factory tied to this
	 * class; the static block calls it before creating the aspect, so all parts are set before the
	 * first trace call.
	 */
	private static void initStaticParts() {
		Factory factory = new Factory("SMEncrypt.java", SMEncrypt.class);
		// Constructor and method signatures list parameter types, parameter names and declared
		// exceptions as colon-separated strings, with "[B" standing for byte[].
		staticPart0 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"branobex.connector.sm.SMEncrypt", "", "", ""), 23);
		staticPart1 = factory.makeSJP("constructor-execution",
				factory.makeConstructorSig("1",
						"branobex.connector.sm.SMEncrypt",
						"java.lang.String", "desKeyFileName",
						"java.io.FileNotFoundException"), 33);
		staticPart10 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "EncryptString",
								"branobex.connector.sm.SMEncrypt",
								"[B:branobex.connector.sm.ENC_SYNC_DTLS_rec_typ:branobex.connector.sm.EncConstants$ENC_ENCR_ALGRTM",
								"origStr:key:encType", "", "[B"), 243);
		staticPart11 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"DecryptString",
								"branobex.connector.sm.SMEncrypt",
								"[B:branobex.connector.sm.ENC_SYNC_DTLS_rec_typ:branobex.connector.sm.EncConstants$ENC_ENCR_ALGRTM",
								"encBytes:key:encType",
								"branobex.connector.sm.SMException", "[B"),
						281);
		staticPart12 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"2",
								"getRequiredEncryptedBufferLen",
								"branobex.connector.sm.SMEncrypt",
								"[B:branobex.connector.sm.EncConstants$ENC_ENCR_ALGRTM",
								"inputBuffer:encType", "", "int"), 316);
		staticPart13 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"2",
								"getRequiredDecryptedBufferLen",
								"branobex.connector.sm.SMEncrypt",
								"[B:branobex.connector.sm.EncConstants$ENC_ENCR_ALGRTM",
								"inputBuffer:encType", "", "int"), 330);
		// This static initializer part is the one passed to initLogger when class initialization
		// finishes, on both the normal and the failing path.
		staticPart14 = factory.makeSJP(
				"staticinitialization",
				factory.makeInitializerSig("8",
						"branobex.connector.sm.SMEncrypt"), 16);
		staticPart2 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "loadDesKeyFile",
								"branobex.connector.sm.SMEncrypt",
								"java.lang.String",
								"desKeyFileName",
								"java.io.FileNotFoundException",
								"branobex.connector.sm.ENC_KEYS_rec_typ"), 46);
		staticPart3 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"addDesKeyListToMap",
								"branobex.connector.sm.SMEncrypt",
								"java.lang.String:branobex.connector.sm.ENC_KEYS_rec_typ",
								"desKeyFileName:keyList", "", "void"), 103);
		staticPart4 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "getDesKeyListFromMap",
								"branobex.connector.sm.SMEncrypt",
								"java.lang.String", "desKeyFileName", "",
								"branobex.connector.sm.ENC_KEYS_rec_typ"), 112);
		staticPart5 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig(
								"1",
								"getKeyFromMap",
								"branobex.connector.sm.SMEncrypt",
								"java.lang.String:branobex.connector.sm.ENC_KEYS_rec_typ:java.lang.String",
								"SIID:keyList:encoding", "",
								"branobex.connector.sm.ENC_SYNC_DTLS_rec_typ"),
						122);
		staticPart6 = factory.makeSJP("method-execution", factory
				.makeMethodSig("1", "isSIIDInMap", "branobex.connector.sm.SMEncrypt",
						"java.lang.String", "SIID", "", "boolean"), 156);
		staticPart7 = factory
				.makeSJP("method-execution", factory
						.makeMethodSig("1", "removeKeyFromMap",
								"branobex.connector.sm.SMEncrypt",
								"java.lang.String", "SIID", "", "boolean"), 163);
		staticPart8 = factory.makeSJP(
				"method-execution",
				factory.makeMethodSig("1", "Init",
						"branobex.connector.sm.SMEncrypt", "java.lang.String",
						"fileName", "",
						"branobex.connector.sm.ENC_KEYS_rec_typ"), 188);
		staticPart9 = factory
				.makeSJP(
						"method-execution",
						factory.makeMethodSig("1", "SelectKey",
								"branobex.connector.sm.SMEncrypt",
								"[B:branobex.connector.sm.ENC_KEYS_rec_typ",
								"SIID:keyList", "",
								"branobex.connector.sm.ENC_SYNC_DTLS_rec_typ"), 213);
	}
}
