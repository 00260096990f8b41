package syriria.registropreconao.xml;

/**
 * Participant not qualified in the pre-qualification; its fields are aliased on ParticipanteQualificado.
 */
public class ParticipanteNaoQualificado extends ParticipanteQualificado {
}
