/*
 * Inspects the running server: isPaper matches the lowercased server name against keywords and
 * then probes known configuration classes, while version checks take the Bukkit version prefix,
 * split it into numeric parts and compare them in order.
 */
package pl.lorrato.trashchest.staticutils;

import org.bukkit.Bukkit;

public class ServerImplUtils {
    static final String[] paperImplementationKeywords = new String[]{"paper", "purpur", "papermc", "purpurmc", "leaf", "pufferfish", "aspaper", "leaves", "pluto"};

    private static String getServerImplementation(){
        return Bukkit.getServer().getName();
    }

    public static boolean isPaper(){
        String impl = getServerImplementation().toLowerCase();
        for(String paperImpl : paperImplementationKeywords){
            if(impl.contains(paperImpl)){
                return true;
            }
        }
        // CHECK FOR KNOWN PAPER CLASSES
        String[] paperClasses = new String[]{"com.destroystokyo.paper.PaperConfig", "io.papermc.paper.configuration.PaperConfig", "org.purpurmc.purpur.PurpurConfig", "net.pl3x.purpur.PurpurConfig"};
        // Any one of these classes loading is enough; a missing class only moves on to the next.
        for(String cls : paperClasses){
            try {
                Class.forName(cls);
                return true;
            } catch (ClassNotFoundException e) { }
        }
        return false;
    }

    public static boolean isMinecraftVersionAtLeast(String versionStr){
        return compareVersions(ServerImplUtils.getServerVersion(), versionStr) >= 0;
    }

    private static int compareVersions(String v1, String v2) {
        String[] parts1 = v1.split("\\.");
        String[] parts2 = v2.split("\\.");

        // Missing trailing parts count as zero, so '1.20' equals '1.20.0' and is below '1.20.4'
        // (20 equals 20, then 0 < 4 gives -1).
        int length = Math.max(parts1.length, parts2.length);

        for (int i = 0; i < length; i++) {
            // A non-numeric part makes parseInt throw.
            int num1 = i < parts1.length ? Integer.parseInt(parts1[i]) : 0;
            int num2 = i < parts2.length ? Integer.parseInt(parts2[i]) : 0;

            if (num1 < num2) return -1;
            if (num1 > num2) return 1;
        }

        return 0;
    }

    public static String getServerVersion(){
        try{
            // Keeps the text before the first hyphen, so '1.20.4-R0.1-SNAPSHOT' gives '1.20.4'.
            return Bukkit.getBukkitVersion().split("-")[0];
        }catch(ArrayIndexOutOfBoundsException whatVersionAreYouUsingException){
            return null;
        }
    }
}
