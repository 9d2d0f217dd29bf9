package org.fennono.android.smb.model;

/**
 * Variables de configuration applicative
 */
public class Config
{
    /**
     * Variable utilisée pour supprimer les tables de la base de données au lancement de l'application.
     */
    public final static boolean DB_DROP_TABLES_ON_START = false;
    
    /**
     * Positionner cette variable à "true" permet de stocker la base de données sur la mémoire externe (carte SDCard) au lieu de la mémoire interne de l'application
     */
    public final static boolean DB_IS_ON_SD = false;
}
