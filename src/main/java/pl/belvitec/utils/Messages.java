/*
 * Loads the language file chosen in the configuration into a static id-to-text map and serves
 * entries with arguments filled in and '&' colour codes converted. load must run before
 * getMessage, which otherwise returns null for every id.
 */
package pl.belvitec.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.regex.Matcher;

import org.bukkit.ChatColor;

import pl.belvitec.main.Main;

public class Messages {
	private static HashMap<String, String> messages = new HashMap<String, String>();

	/**
	 * Returns null for an unknown id without applying replacements or colours. For example, with
	 * "Kicked {0} for {1}" and arguments "Steve", "spam", the result is "Kicked Steve for spam".
	 */
	public static String getMessage(String id, String... replace) {
		String message = messages.get(id);
		if (message == null)
			return null;
		for (int i = 0; i < replace.length; i++) {
			// {0}, {1}, ... are replaced by argument index; quoteReplacement keeps $ and \ in
			// arguments literal, and a null argument is shown as "null".
			message = message.replaceAll("\\{" + i + "\\}",
					Matcher.quoteReplacement(String.valueOf(replace[i])));
		}
		// Colours are converted after substitution, so '&' codes inside arguments are converted
		// too.
		message = ChatColor.translateAlternateColorCodes('&', message);
		return message;
	}

	/**
	 * Entries are added to the existing map, so a second call overwrites ids it finds again and
	 * keeps all the others.
	 */
	public static void load() {
		InputStream stream = Main
				.getInstance()
				.getResource(
						"messages_"
								+ Main.getInstance().getConfiguration()
										.getLang() + ".txt");
		StringBuilder builder = new StringBuilder();
		int sign = -1;
		try {
			// The file is read as UTF-8.
			InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8);
			while ((sign = reader.read()) != -1) {
				builder.append((char) sign);
			}
			reader.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		String fileContent = builder.toString();
		int lineNumber = 0;
		for (String line : fileContent.split("\n")) {
			lineNumber++;
			// Drops the \r of a CRLF line ending.
			if (line.endsWith("\r"))
				line = line.substring(0, line.length() - 1);
			// Blank lines and lines starting with '#' or '//' are skipped.
			if (line.trim().isEmpty())
				continue;
			if (line.charAt(0) == '#')
				continue;
			if (line.charAt(0) == '/' && line.charAt(1) == '/')
				continue;
			String id;
			String message;
			try {
				// The line is split at every '=': the id is the text before the first one and the
				// message the text up to the next. A line with no '=', or with nothing after it,
				// has no element 1; it is reported as bad and skipped.
				id = line.split("=")[0];
				message = line.split("=")[1];
			} catch (Exception e) {
				System.err.println("Bad message in line(" + lineNumber + "): "
						+ line);
				continue;
			}
			messages.put(id, message);
		}
	}
}
