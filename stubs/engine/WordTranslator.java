package engine;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the translation engine (the offline models and the online service): each known word
 * is looked up in a small table and replaced by the same row's word in the target language; other
 * words, spaces and punctuation stay as they are.
 */
public final class WordTranslator {
    private static final String[] LANGUAGES = {"en", "es", "fr", "de", "it", "pt"};
    private static final String[] WORDS = {
            "hello hola bonjour hallo ciao olá",
            "goodbye adiós adieu tschüss arrivederci adeus",
            "yes sí oui ja sì sim",
            "thanks gracias merci danke grazie obrigado",
            "the el le der il o",
            "and y et und e e",
            "is es est ist è é",
            "are son sont sind sono são",
            "i yo je ich io eu",
            "you tú tu du tu você",
            "we nosotros nous wir noi nós",
            "my mi mon mein mio meu",
            "very muy très sehr molto muito",
            "good bueno bon gut buono bom",
            "bad malo mauvais schlecht cattivo mau",
            "big grande grand groß grande grande",
            "small pequeño petit klein piccolo pequeno",
            "water agua eau wasser acqua água",
            "food comida nourriture essen cibo comida",
            "house casa maison haus casa casa",
            "cat gato chat katze gatto gato",
            "dog perro chien hund cane cão",
            "book libro livre buch libro livro",
            "friend amigo ami freund amico amigo",
            "man hombre homme mann uomo homem",
            "woman mujer femme frau donna mulher",
            "child niño enfant kind bambino criança",
            "day día jour tag giorno dia",
            "night noche nuit nacht notte noite",
            "morning mañana matin morgen mattina manhã",
            "now ahora maintenant jetzt adesso agora",
            "time tiempo temps zeit tempo tempo",
            "world mundo monde welt mondo mundo",
            "city ciudad ville stadt città cidade",
            "car coche voiture auto macchina carro",
            "school escuela école schule scuola escola",
            "sun sol soleil sonne sole sol",
            "moon luna lune mond luna lua",
            "love amor amour liebe amore amor",
            "red rojo rouge rot rosso vermelho",
            "blue azul bleu blau blu azul",
            "green verde vert grün verde verde",
            "white blanco blanc weiß bianco branco",
            "black negro noir schwarz nero preto",
            "one uno un eins uno um",
            "two dos deux zwei due dois",
            "three tres trois drei tre três",
            "name nombre nom name nome nome",
            "where dónde où wo dove onde",
            "how cómo comment wie come como",
            "drink beber boire trinken bere beber",
            "speak hablar parler sprechen parlare falar",
            "language idioma langue sprache lingua língua",
            "translate traducir traduire übersetzen tradurre traduzir",
            "text texto texte text testo texto",
    };
    private static final Pattern WORD = Pattern.compile("\\p{L}+");

    /**
     * Translates word by word; from may be "auto", then the language is detected first.
     */
    public static String translate(String text, String from, String to) {
        int source = indexOf("auto".equals(from) ? detect(text) : from);
        int target = indexOf(to);
        StringBuilder out = new StringBuilder();
        Matcher matcher = WORD.matcher(text);
        int end = 0;
        while (matcher.find()) {
            out.append(text, end, matcher.start());
            String word = matcher.group();
            // Words are only swapped one for one, with no reordering; a tag outside LANGUAGES on
            // either side keeps every word as typed, so translate("hello", "en", "ru") returns
            // "hello".
            String[] row = source < 0 || target < 0 ? null : find(word, source);
            out.append(row == null ? word : withCase(row[target], word));
            end = matcher.end();
        }
        return out.append(text.substring(end)).toString();
    }

    /**
     * The language whose words occur most often in text; "en" when none is known.
     */
    public static String detect(String text) {
        int[] counts = new int[LANGUAGES.length];
        Matcher matcher = WORD.matcher(text);
        while (matcher.find()) {
            for (int i = 0; i < LANGUAGES.length; i++) {
                if (find(matcher.group(), i) != null) {
                    counts[i]++;
                }
            }
        }
        // A tie goes to the earliest tag: detect("casa") counts es, it and pt once each and
        // returns "es".
        int best = 0;
        for (int i = 1; i < counts.length; i++) {
            if (counts[i] > counts[best]) {
                best = i;
            }
        }
        return LANGUAGES[best];
    }

    private static int indexOf(String language) {
        for (int i = 0; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        return -1;
    }

    private static String[] find(String word, int language) {
        String lower = word.toLowerCase(Locale.ROOT);
        for (String line : WORDS) {
            String[] row = line.split(" ");
            if (row[language].equals(lower)) {
                return row;
            }
        }
        return null;
    }

    private static String withCase(String translated, String original) {
        // A one-letter capital counts as capitalized, not all caps: "I" becomes "Yo", while
        // "HELLO" becomes "HOLA".
        if (original.length() > 1 && original.equals(original.toUpperCase(Locale.ROOT))) {
            return translated.toUpperCase(Locale.ROOT);
        }
        if (Character.isUpperCase(original.charAt(0))) {
            return Character.toUpperCase(translated.charAt(0)) + translated.substring(1);
        }
        return translated;
    }
}
