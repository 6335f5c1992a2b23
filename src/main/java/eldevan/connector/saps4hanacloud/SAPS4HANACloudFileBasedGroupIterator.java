/*
 * Parses the role CSV in two stages. The constructor opens the file, reads the header and records
 * the column index of each schema attribute. `hasNext` then refills `buffer` from the same
 * `reader` whenever it runs empty, and `next` takes from its front. Once the file is exhausted,
 * the reader is closed and `endOfFile` stops any further reads.
 */
package eldevan.connector.saps4hanacloud;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import connector.common.Util;
import eldevan.ConnectorException;
import eldevan.Schema;
import eldevan.connector.saps4hanacloud.service.SAPS4HANACloudService;

/**
 * Iterates the business roles listed in the role details CSV file: the first line
 * names the columns, each further line is one role. Only columns named in the group
 * schema are kept, and lines without a value for the identity attribute are
 * skipped. The file is read a page of lines at a time.
 */
public class SAPS4HANACloudFileBasedGroupIterator implements Iterator<Map<String, Object>> {

	private final BufferedReader reader;
	private final int pageSize;
	private final String identityAttribute;
	/**
	 * Trimmed header name to zero-based column index, for schema attributes only. A header name
	 * that appears twice keeps its later index.
	 */
	private final Map<String, Integer> columns = new HashMap<>();
	private final LinkedList<Map<String, Object>> buffer = new LinkedList<>();
	private boolean endOfFile;

	public SAPS4HANACloudFileBasedGroupIterator(String roleDetailsFile, String ccgLibPath, int pageSize, Schema schema) {
		File file = SAPS4HANACloudService.validateAndGetFile(roleDetailsFile, ccgLibPath);
		// A zero or negative page size falls back to the default.
		this.pageSize = pageSize > 0 ? pageSize : SAPS4HANACloudConstants.DEFAULT_PAGE_SIZE;
		this.identityAttribute = schema.getIdentityAttribute();
		try {
			reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
			String header = reader.readLine();
			// Stripping the BOM keeps the first column name comparable with the schema names.
			List<String> names = Arrays.asList(SAPS4HANACloudService.removeUTF8BOM(header)
					.split(SAPS4HANACloudConstants.ATTR_DEFAULT_SEPARATOR));
			List<String> schemaAttributes = schema.getAttributeNames();
			for (int i = 0; i < names.size(); i++) {
				if (schemaAttributes.contains(names.get(i).trim())) {
					columns.put(names.get(i).trim(), i);
				}
			}
		} catch (IOException e) {
			throw new ConnectorException(e);
		}
		if (!columns.containsKey(identityAttribute)) {
			throw new ConnectorException("Identity attribute '" + identityAttribute + "' not found in the role details file.");
		}
	}

	@Override
	public boolean hasNext() {
		if (buffer.isEmpty() && !endOfFile) {
			readPage();
		}
		return !buffer.isEmpty();
	}

	@Override
	public Map<String, Object> next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return buffer.removeFirst();
	}

	private void readPage() {
		try {
			// Blank lines and lines without an identity value are not counted. With `pageSize` 2
			// and the lines "r1", "", "r2", both roles are kept.
			while (buffer.size() < pageSize) {
				String line = reader.readLine();
				if (null == line) {
					endOfFile = true;
					reader.close();
					return;
				}
				if (line.trim().isEmpty()) {
					continue;
				}
				// `split` drops trailing empty fields, so the index check below gives "" for those
				// columns. With header "id,name,desc" and line "r1,Admin", desc becomes "".
				List<String> values = new ArrayList<>(Arrays.asList(line.split(SAPS4HANACloudConstants.ATTR_DEFAULT_SEPARATOR)));
				Map<String, Object> group = new HashMap<>();
				columns.forEach((name, index) -> group.put(name, index < values.size() ? values.get(index).trim() : ""));
				if (Util.isNotNullOrEmpty((String) group.get(identityAttribute))) {
					buffer.add(group);
				}
			}
		} catch (IOException e) {
			throw new ConnectorException(e);
		}
	}
}
