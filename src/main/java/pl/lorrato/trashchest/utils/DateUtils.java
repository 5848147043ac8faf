/*
 * Formats an epoch-millisecond timestamp as text using the time zone and pattern from the plugin
 * settings.
 */
package pl.lorrato.trashchest.utils;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import pl.lorrato.trashchest.TrashChest;

public class DateUtils {

	private TrashChest instance;

	public DateUtils(TrashChest plugin) {
		instance = plugin;
	}

	public String getFormattedDate(long miliseconds) {
		// Zone and pattern are read from settings on each call, so changed settings apply without
		// rebuilding this object, and an unknown zone ID makes ZoneId.of throw.
		ZoneId zoneId = ZoneId.of(instance.getSettings().DATETIME_ZONE);

		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(instance.getSettings().DATETIME_FORMAT)
				.withZone(zoneId);

		LocalDateTime time = LocalDateTime.ofInstant(Instant.ofEpochMilli(miliseconds), zoneId);

		return time.format(formatter);
	}

}
