package eddydata;

/**
 * Permissions of the logged user, handed to the main window by the host application. The code of
 * this program only stores and returns it (FrmPrincipal.getPermissao/setPermissao).
 */
public class UsuarioPermissao {
}
