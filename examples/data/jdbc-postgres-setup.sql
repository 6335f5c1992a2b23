-- Run as the postgres superuser: the role and database that jdbc-postgres.sql fills.
DO $$BEGIN
  IF NOT EXISTS (SELECT FROM pg_roles WHERE rolname = 'hr') THEN
    CREATE ROLE hr LOGIN PASSWORD 'hrpass';
  END IF;
END$$;
SELECT 'CREATE DATABASE branobex_hr OWNER hr TEMPLATE template0 LC_COLLATE ''C'' LC_CTYPE ''C'''
  WHERE NOT EXISTS (SELECT FROM pg_database WHERE datname = 'branobex_hr')\gexec
