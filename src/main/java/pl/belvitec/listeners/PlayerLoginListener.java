/*
 * Keeps a name-to-UUID table in step with each login, then refuses entry to banned players. The
 * select matches a row by either the current name or the UUID, and the first row decides whether
 * to rewrite its UUID, rewrite its name, or insert a new pair. The ban check runs after this sync
 * even when the SQL step throws, trying the UUID first and the name second.
 */
package pl.belvitec.listeners;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerLoginEvent;

import pl.belvitec.database.Ban;
import pl.belvitec.main.Main;
import pl.belvitec.utils.Messages;

public class PlayerLoginListener implements Listener
{

	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent event)
	{
		// The table prefix is concatenated into the SQL because statement parameters can bind only
		// values, not table names.
		String selectQuery = "SELECT * FROM `" + Main.getInstance().getConfiguration().getDatabaseData().getPrefix() + "uuids` WHERE `name` = ? OR `uuid` = ?";
		PreparedStatement prep;
		
		try
		{
			prep = Main.getInstance().getMySQL().getConnection().prepareStatement(selectQuery);
			prep.setString(1, event.getPlayer().getName());
			prep.setString(2, event.getPlayer().getUniqueId().toString());
			
			ResultSet rs = prep.executeQuery();
			
			if(rs.next())
			{
				// A UUID mismatch means the row was matched by name, so the stored UUID for that
				// name is replaced; for example, the same name arriving with a different UUID.
				if(!rs.getString("uuid").equals(event.getPlayer().getUniqueId().toString()))
				{
					prep.close();
					String updateQuery = "UPDATE `" + Main.getInstance().getConfiguration().getDatabaseData().getPrefix() + "uuids` SET `uuid` = ? WHERE `name` = ?";
					prep = Main.getInstance().getMySQL().getConnection().prepareStatement(updateQuery);
					prep.setString(1, event.getPlayer().getUniqueId().toString());
					prep.setString(2, event.getPlayer().getName());
					prep.executeUpdate();
					prep.close();
					System.out.println(Messages.getMessage("changeUUID", event.getPlayer().getName(), event.getPlayer().getUniqueId().toString()));
				}
				else if(!rs.getString("name").equals(event.getPlayer().getName()))
				{
					prep.close();
					String updateQuery = "UPDATE `" + Main.getInstance().getConfiguration().getDatabaseData().getPrefix() + "uuids` SET `name` = ? WHERE `uuid` = ?";				
					PreparedStatement stat = Main.getInstance().getMySQL().getConnection().prepareStatement(updateQuery);
					stat.setString(1, event.getPlayer().getName());
					stat.setString(2, event.getPlayer().getUniqueId().toString());
					stat.executeUpdate();
					stat.close();
					System.out.println(Messages.getMessage("changeNick", event.getPlayer().getUniqueId().toString(), event.getPlayer().getName()));
					
				}
			}
			else
			{
				String insertQuery = "INSERT INTO`" + Main.getInstance().getConfiguration().getDatabaseData().getPrefix() + "uuids`(uuid, name) VALUES(?, ?)";
				PreparedStatement stat = Main.getInstance().getMySQL().getConnection().prepareStatement(insertQuery);
				stat.setString(1, event.getPlayer().getUniqueId().toString());
				stat.setString(2, event.getPlayer().getName());
				stat.executeUpdate();
				stat.close();
				System.out.println(Messages.getMessage("newUUID", event.getPlayer().getName(), event.getPlayer().getUniqueId().toString()));
			}
			// Also closes the select's result set; closing an already closed statement does nothing.
			prep.close();
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		
		
		Ban ban = Ban.findBan(event.getPlayer().getUniqueId());
		
		// Falls back to a name lookup, so a ban stored under the player's name still blocks them
		// when no UUID match exists.
		if(ban == null)
		{
			ban = Ban.findBan(event.getPlayer().getName());
		}
		
		if(ban != null)
		{
			event.disallow(PlayerLoginEvent.Result.KICK_OTHER, Messages.getMessage("yourebanned", Main.getInstance().getConfiguration().getURL()));
		}
		
		
	}
	
}
